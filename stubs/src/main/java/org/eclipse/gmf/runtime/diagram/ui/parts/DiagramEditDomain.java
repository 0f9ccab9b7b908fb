// Stand-in for the GMF diagram runtime: the edit domain of a diagram editor.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.ui.IEditorPart;

public class DiagramEditDomain extends DefaultEditDomain implements IDiagramEditDomain {
    public DiagramEditDomain(IEditorPart editorPart) {
        super(editorPart);
    }
}
