// Stand-in for the GMF diagram runtime: the edit part of a connection view; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ConnectionNodeEditPart extends AbstractConnectionEditPart implements IGraphicalEditPart {
    public ConnectionNodeEditPart(View view) {
        setModel(view);
    }

    protected final IFigure createFigure() {
        return createConnectionFigure();
    }

    protected abstract Connection createConnectionFigure();

    protected final void createEditPolicies() {
        createDefaultEditPolicies();
    }

    protected void createDefaultEditPolicies() {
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
