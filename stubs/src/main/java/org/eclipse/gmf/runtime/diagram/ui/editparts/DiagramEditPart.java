// Stand-in for the GMF diagram runtime: the edit part of a whole diagram (a free-form layer of node views that can be moved and resized); only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class DiagramEditPart extends GraphicalEditPart {
    public DiagramEditPart(View diagramView) {
        super(diagramView);
    }

    protected IFigure createFigure() {
        FreeformLayer layer = new FreeformLayer();
        layer.setLayoutManager(new FreeformLayout());
        return layer;
    }

    /** Node views are moved and resized by changing their bounds. */
    protected void createDefaultEditPolicies() {
        super.createDefaultEditPolicies();
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
            protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
                if (!(child.getModel() instanceof Node) || !(constraint instanceof Rectangle)
                        || !(((Node) child.getModel()).getLayoutConstraint() instanceof Bounds)) {
                    return null;
                }
                final Bounds bounds = (Bounds) ((Node) child.getModel()).getLayoutConstraint();
                final Rectangle newBounds = (Rectangle) constraint;
                final Rectangle oldBounds = new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                return new Command("Set Bounds") {
                    public void execute() {
                        set(newBounds);
                    }

                    public void undo() {
                        set(oldBounds);
                    }

                    private void set(Rectangle r) {
                        bounds.setX(r.x);
                        bounds.setY(r.y);
                        bounds.setWidth(r.width);
                        bounds.setHeight(r.height);
                    }
                };
            }

            /** New elements are made by the semantic policy. */
            protected Command getCreateCommand(CreateRequest request) {
                return null;
            }
        });
    }
}
