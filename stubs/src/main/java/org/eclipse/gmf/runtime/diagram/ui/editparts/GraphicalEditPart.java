// Stand-in for the GMF diagram runtime: base of the diagram edit parts of node and diagram views, refreshed when their view changes; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.Collections;
import java.util.List;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Unlike GMF's GraphicalEditPart, this stub returns a fixed map mode and no preferences hint, and
 * it answers any view change by refreshing the whole part.
 */
public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart {
    private final Adapter viewListener = new AdapterImpl() {
        public void notifyChanged(Notification notification) {
            if (!notification.isTouch() && isActive()) {
                handleNotificationEvent(notification);
            }
        }
    };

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

    protected List getModelSourceConnections() {
        return getNotationView() == null ? Collections.EMPTY_LIST : getNotationView().getSourceEdges();
    }

    protected List getModelTargetConnections() {
        return getNotationView() == null ? Collections.EMPTY_LIST : getNotationView().getTargetEdges();
    }

    /** Listens to the view (and a node's bounds) while active. */
    public void activate() {
        super.activate();
        addListener(getNotationView());
        if (getNotationView() instanceof Node) {
            addListener(((Node) getNotationView()).getLayoutConstraint());
        }
    }

    public void deactivate() {
        removeListener(getNotationView());
        if (getNotationView() instanceof Node) {
            removeListener(((Node) getNotationView()).getLayoutConstraint());
        }
        super.deactivate();
    }

    private void addListener(EObject object) {
        if (object != null && !object.eAdapters().contains(viewListener)) {
            object.eAdapters().add(viewListener);
        }
    }

    private void removeListener(EObject object) {
        if (object != null) {
            object.eAdapters().remove(viewListener);
        }
    }

    /** A change of the view: its children, edges, bounds or style; the edit part is refreshed. */
    protected void handleNotificationEvent(Notification notification) {
        // GMF's handler looks at the changed feature and refreshes only what it affects, but this
        // stub refreshes the whole part for any change.
        refresh();
    }

    public TransactionalEditingDomain getEditingDomain() {
        return DiagramParts.editingDomain(this);
    }

    public PreferencesHint getDiagramPreferencesHint() {
        // This stub always gives null, whereas GMF takes the hint from the root edit part and
        // falls back to the default hint.
        return null;
    }

    public IMapMode getMapMode() {
        // This stub always gives the identity mode, so logical and device units are equal, whereas
        // GMF takes the map mode from the root edit part, which may scale them.
        return DiagramParts.IDENTITY;
    }
}
