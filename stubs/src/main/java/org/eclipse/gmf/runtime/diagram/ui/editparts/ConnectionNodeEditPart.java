// Stand-in for the GMF diagram runtime: the edit part of a connection view, refreshed when its view changes; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ConnectionNodeEditPart extends AbstractConnectionEditPart implements IGraphicalEditPart {
    private final Adapter viewListener = new AdapterImpl() {
        public void notifyChanged(Notification notification) {
            if (!notification.isTouch() && isActive()) {
                refresh();
            }
        }
    };

    public ConnectionNodeEditPart(View view) {
        setModel(view);
    }

    public void activate() {
        super.activate();
        ((View) getModel()).eAdapters().add(viewListener);
    }

    public void deactivate() {
        ((View) getModel()).eAdapters().remove(viewListener);
        super.deactivate();
    }

    protected final IFigure createFigure() {
        return createConnectionFigure();
    }

    protected abstract Connection createConnectionFigure();

    /** The connection's ends can be dragged to other nodes. */
    protected final void createEditPolicies() {
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
        createDefaultEditPolicies();
    }

    protected void createDefaultEditPolicies() {
    }

    public TransactionalEditingDomain getEditingDomain() {
        return DiagramParts.editingDomain(this);
    }

    public PreferencesHint getDiagramPreferencesHint() {
        // Always null in this stub; GMF gives the root edit part's preference hint, else its
        // default hint.
        return null;
    }

    public IMapMode getMapMode() {
        return DiagramParts.IDENTITY;
    }
}
