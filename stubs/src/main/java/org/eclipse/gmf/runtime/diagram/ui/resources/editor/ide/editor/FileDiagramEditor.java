// Stand-in for the GMF diagram runtime: a diagram editor of workspace files that can go to a marker on a diagram element; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.editor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

public abstract class FileDiagramEditor extends DiagramEditor {
    /** The marker attribute that holds the URI fragment of the element a marker is on. */
    public static final String ELEMENT_ID = "elementId";

    public FileDiagramEditor(boolean hasFlyoutPalette) {
        super(hasFlyoutPalette);
    }

    /** Selects and reveals the edit part of the view or element the marker names. */
    public void gotoMarker(IMarker marker) {
        String elementId = marker.getAttribute(ELEMENT_ID, null);
        Diagram diagram = getDiagram();
        if (elementId == null || diagram == null || diagram.eResource() == null || getGraphicalViewer() == null) {
            return;
        }
        EObject target = diagram.eResource().getEObject(elementId);
        if (target == null) {
            return;
        }
        for (Object part : getGraphicalViewer().getEditPartRegistry().values()) {
            Object model = ((EditPart) part).getModel();
            if (model == target || (model instanceof View && ((View) model).getElement() == target)) {
                getGraphicalViewer().select((EditPart) part);
                getGraphicalViewer().reveal((EditPart) part);
                return;
            }
        }
    }
}
