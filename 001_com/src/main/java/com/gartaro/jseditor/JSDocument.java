package com.gartaro.jseditor;

import org.eclipse.jface.text.Document;
import org.mozilla.javascript.parser.model.JSObjectModel;

/**
 * The document of a JavaScript editor: the script text, the object model that content assist
 * offers (filled by the editor that shows the document), and the parsed program, made again when
 * the text changes. In embedded mode the text is plain text with script in &lt;# ... #&gt; and
 * expressions in &lt;#= ... #&gt;.
 */
public class JSDocument extends Document {

    private final JSObjectModel objectModel = new JSObjectModel();
    private boolean useEmbeddedMode;
    private JSProgram program;
    private long programStamp = UNKNOWN_MODIFICATION_STAMP;

    public JSDocument() {
        super();
    }

    public JSObjectModel getObjectModel() {
        return objectModel;
    }

    /**
     * Changing the mode drops the parsed program, because the same text parses differently in each
     * mode. Setting the current mode again keeps it.
     */
    public void setUseEmbededMode(boolean useEmbeddedMode) {
        if (this.useEmbeddedMode != useEmbeddedMode) {
            this.useEmbeddedMode = useEmbeddedMode;
            program = null;
        }
    }

    public boolean isUseEmbededMode() {
        return useEmbeddedMode;
    }

    /** The program of the current text. */
    public synchronized JSProgram getProgram() {
        // The program is made again after any text change, which moves the modification stamp, and
        // after a mode change, which clears it.
        if (program == null || programStamp != getModificationStamp()) {
            program = new JSProgram(get(), useEmbeddedMode);
            programStamp = getModificationStamp();
        }
        return program;
    }
}
