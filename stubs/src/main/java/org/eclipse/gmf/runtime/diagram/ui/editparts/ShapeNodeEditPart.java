// Stand-in for the GMF diagram runtime: the edit part of a node view drawn as a shape placed by the view's bounds, with connections anchored on its outline; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ShapeNodeEditPart extends GraphicalEditPart implements NodeEditPart {
    public ShapeNodeEditPart(View view) {
        super(view);
    }

    /** Places the figure by the bounds of the node; a width or height of -1 takes the figure's preferred size. */
    protected void refreshVisuals() {
        super.refreshVisuals();
        if (getParent() instanceof org.eclipse.gef.GraphicalEditPart && getNotationView() instanceof Node
                && ((Node) getNotationView()).getLayoutConstraint() instanceof Bounds) {
            Bounds bounds = (Bounds) ((Node) getNotationView()).getLayoutConstraint();
            Rectangle constraint = new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            ((org.eclipse.gef.GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraint);
        }
    }

    /**
     * Always a chopbox anchor in this stub; GMF node figures give slidable anchors.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }
}
