// Stand-in for the GMF diagram runtime: the edit domain of a diagram editor; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.ui.IEditorPart;

public interface IDiagramEditDomain {
    IEditorPart getEditorPart();
}
