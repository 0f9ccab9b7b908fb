// Stand-in for the GMF diagram runtime: a diagram editor of workspace files; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.editor;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;

public abstract class FileDiagramEditor extends DiagramEditor {
    public FileDiagramEditor(boolean hasFlyoutPalette) {
        super(hasFlyoutPalette);
    }
}
