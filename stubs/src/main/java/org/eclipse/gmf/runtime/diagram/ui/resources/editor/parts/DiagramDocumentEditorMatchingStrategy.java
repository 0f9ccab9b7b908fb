// Stand-in for the GMF diagram runtime: an open diagram editor matches an input equal to its own; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

public class DiagramDocumentEditorMatchingStrategy implements IEditorMatchingStrategy {
    public boolean matches(IEditorReference editorRef, IEditorInput input) {
        try {
            return input != null && input.equals(editorRef.getEditorInput());
        } catch (PartInitException e) {
            return false;
        }
    }
}
