package com.gartaro.jseditor.widget;

import com.gartaro.jseditor.JSDocument;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * A JavaScript source editor widget: a source viewer with JavaScript coloring and content assist
 * (Ctrl+Space, and after '.'), showing a JSDocument made by createDocument.
 */
public class JSSourceViewerWidget extends SourceViewer {

    public JSSourceViewerWidget(Composite parent, int styles) {
        // Built without a vertical ruler.
        super(parent, null, styles);
        getTextWidget().setFont(JFaceResources.getTextFont());
        configure(new JSSourceViewerConfiguration());
        appendVerifyKeyListener(new VerifyKeyListener() {
            public void verifyKey(VerifyEvent event) {
                // MOD1 is Ctrl, or Command on macOS.
                if (event.character == ' ' && (event.stateMask & SWT.MOD1) != 0) {
                    if (canDoOperation(CONTENTASSIST_PROPOSALS)) {
                        doOperation(CONTENTASSIST_PROPOSALS);
                    }
                    // The key is consumed even when assist cannot run, so no space is typed.
                    event.doit = false;
                }
            }
        });
    }

    /** Shows a new JavaScript document holding the text, and returns it. */
    public JSDocument createDocument(String text) {
        // Each call makes a new document, so an object model filled for the previous document is
        // not carried over.
        JSDocument document = new JSDocument();
        document.set(text);
        setDocument(document);
        return document;
    }

    public StyledText getStyledText() {
        return getTextWidget();
    }

    public StyledText getStyledTextWidget() {
        return getTextWidget();
    }

    public void setEnabled(boolean enabled) {
        getTextWidget().setEnabled(enabled);
    }
}
