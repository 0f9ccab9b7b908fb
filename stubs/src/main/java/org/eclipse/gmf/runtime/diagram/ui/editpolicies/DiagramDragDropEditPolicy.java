// Stand-in for the GMF diagram runtime: turns drops of model elements on a diagram into new views; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Unlike GMF, which asks the host for a create-views command and then arranges the new views, this
 * stub makes nodes straight through ViewService and arranges nothing.
 */
public class DiagramDragDropEditPolicy extends GraphicalEditPolicy {
    public Command getCommand(Request request) {
        if (request instanceof DropObjectsRequest) {
            return getDropObjectsCommand((DropObjectsRequest) request);
        }
        return null;
    }

    public EditPart getTargetEditPart(Request request) {
        return request instanceof DropObjectsRequest ? getHost() : null;
    }

    public Command getDropObjectsCommand(DropObjectsRequest request) {
        List descriptors = new ArrayList();
        for (Object o : request.getObjects()) {
            if (o instanceof EObject) {
                descriptors.add(new CreateViewRequest.ViewDescriptor(new EObjectAdapter((EObject) o), Node.class, "", null));
            }
        }
        return createViewsAndArrangeCommand(request, descriptors);
    }

    /** Dropped files make no views. */
    protected Command getDropFileCommand(DropObjectsRequest request) {
        return UnexecutableCommand.INSTANCE;
    }

    /** A command that makes a node view under the host's view for each descriptor. */
    protected Command createViewsAndArrangeCommand(DropObjectsRequest request, final List viewDescriptors) {
        if (viewDescriptors.isEmpty()) {
            return UnexecutableCommand.INSTANCE;
        }
        final View container = (View) getHost().getModel();
        final Point location = request.getLocation();
        return new Command("Drop") {
            private final List<View> created = new ArrayList<View>();

            public void execute() {
                int offset = 0;
                for (Object o : viewDescriptors) {
                    CreateViewRequest.ViewDescriptor d = (CreateViewRequest.ViewDescriptor) o;
                    EObject element = d.getElementAdapter().getAdapter(EObject.class);
                    // The n-th node is placed at the drop location plus 20·n on both x and y, so
                    // the third lands at +40,+40.
                    Node node = ViewService.createNode(container, element, d.getSemanticHint(), d.getPreferencesHint());
                    if (location != null && node.getLayoutConstraint() instanceof Bounds) {
                        ((Bounds) node.getLayoutConstraint()).setX(location.x + offset);
                        ((Bounds) node.getLayoutConstraint()).setY(location.y + offset);
                    }
                    offset += 20;
                    created.add(node);
                }
            }

            public void undo() {
                for (View v : created) {
                    container.removeChild(v);
                }
                created.clear();
            }
        };
    }
}
