// Stand-in for the GMF diagram runtime: what diagram edit parts share: the identity map mode, and the editing domain and preference hint found through the viewer's diagram editor.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;

final class DiagramParts {
    static final IMapMode IDENTITY = new IMapMode() {
        public int DPtoLP(int deviceUnits) {
            return deviceUnits;
        }

        public int LPtoDP(int logicalUnits) {
            return logicalUnits;
        }
    };

    private DiagramParts() {
    }

    static IDiagramWorkbenchPart workbenchPart(EditPart part) {
        EditDomain domain = part.getViewer() == null ? null : part.getViewer().getEditDomain();
        return domain instanceof DefaultEditDomain && ((DefaultEditDomain) domain).getEditorPart() instanceof IDiagramWorkbenchPart
                ? (IDiagramWorkbenchPart) ((DefaultEditDomain) domain).getEditorPart() : null;
    }

    static TransactionalEditingDomain editingDomain(EditPart part) {
        IDiagramWorkbenchPart editor = workbenchPart(part);
        return editor instanceof DiagramEditor ? ((DiagramEditor) editor).getEditingDomain() : null;
    }
}
