// Stand-in for the GMF diagram runtime: base of the diagram edit parts of node and diagram views; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.View;

public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart {
    public GraphicalEditPart(EObject view) {
        setModel(view);
    }

    public View getNotationView() {
        return (View) getModel();
    }

    protected final void createEditPolicies() {
        createDefaultEditPolicies();
    }

    protected void createDefaultEditPolicies() {
    }

    protected List getModelChildren() {
        return getNotationView().getVisibleChildren();
    }

    public TransactionalEditingDomain getEditingDomain() {
        return DiagramParts.editingDomain(this);
    }

    public PreferencesHint getDiagramPreferencesHint() {
        return null;
    }

    public IMapMode getMapMode() {
        return DiagramParts.IDENTITY;
    }
}
