// Stand-in for the GMF diagram runtime: a workbench part that shows a diagram; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IWorkbenchPart;

public interface IDiagramWorkbenchPart extends IWorkbenchPart {
    IDiagramGraphicalViewer getDiagramGraphicalViewer();

    IDiagramEditDomain getDiagramEditDomain();

    Diagram getDiagram();

    DiagramEditPart getDiagramEditPart();
}
