/*
 * Turns create requests for the unit node type into an undoable GEF command that adds a new node
 * to the chart the diagram shows. getTargetEditPart sends every create request to the host, and
 * getCommand picks out the unit node type, passing all other requests to the superclass. Executing
 * the command adds the node to the chart. It then looks for the node's view, made in response by
 * the canonical policy, and moves that view to the clicked point, converted to diagram coordinates
 * when the request was built. Undo and redo only remove and re-add the same node object.
 */
package com.alvilin.organization.diagram.edit.policies;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.diagram.providers.OrganizationElementTypes;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.emf.core.resources.IResourceHelper;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Semantic edit policy for the organization chart (the diagram): creates organization unit nodes
 * in the chart where the creation tool is clicked.
 */
public class OrganizationChartItemSemanticEditPolicy extends OrganizationBaseItemSemanticEditPolicy {

    public Command getCommand(Request request) {
        // The type is compared by identity with the registered element type instance.
        if (RequestConstants.REQ_CREATE.equals(request.getType()) && request instanceof CreateRequest
                && ((CreateRequest) request).getNewObject() == OrganizationElementTypes.OrganizationUnitNode_1001) {
            return getCreateOrganizationUnitNodeCommand((CreateRequest) request);
        }
        return super.getCommand(request);
    }

    public EditPart getTargetEditPart(Request request) {
        // Any create request targets the host, whatever lies under the pointer.
        if (RequestConstants.REQ_CREATE.equals(request.getType())) {
            return getHost();
        }
        return super.getTargetEditPart(request);
    }

    protected Command getCreateOrganizationUnitNodeCommand(CreateRequest request) {
        final EObject host = getHostElement();
        if (!(host instanceof OrganizationChart)) {
            // A null command tells GEF that the creation is not possible here.
            return null;
        }
        final OrganizationChart chart = (OrganizationChart) host;
        final IElementType type = (IElementType) request.getNewObject();
        // The pointer location is converted now, while the request is at hand, and held for when
        // the command executes; with no location the view keeps the place the canonical policy
        // gave it.
        final Point location = request.getLocation() == null ? null : toDiagram(request.getLocation());
        return new Command("Create " + type.getDisplayName()) {
            // Held after execute so undo and redo remove and re-add the very same object.
            private OrganizationChartNode node;

            public void execute() {
                node = (OrganizationChartNode) create(chart, type.getEClass());
                chart.getNodes().add(node);
                // the canonical policy has made the node's view; it goes where the tool was clicked
                Node view = findView((View) getHost().getModel(), node);
                // With no view found, for example when no canonical policy is active, or with no
                // Bounds, the node still gets created but nothing is moved.
                if (location != null && view != null && view.getLayoutConstraint() instanceof Bounds) {
                    ((Bounds) view.getLayoutConstraint()).setX(location.x);
                    ((Bounds) view.getLayoutConstraint()).setY(location.y);
                }
            }

            public void redo() {
                // Only the chart is changed here; the clicked placement done in execute is not
                // repeated.
                chart.getNodes().add(node);
            }

            public void undo() {
                chart.getNodes().remove(node);
            }
        };
    }

    /**
     * A new element of the class, made by the resource helper of the chart's resource when it has
     * one (the helper may give the element what it stands for), else by the class's factory.
     */
    private static EObject create(EObject container, EClass eClass) {
        Resource resource = container.eResource();
        // A container outside any resource has no helper, so the class's own factory is used.
        IResourceHelper helper = resource == null ? null
                : (IResourceHelper) EcoreUtil.getExistingAdapter(resource, IResourceHelper.class);
        return helper != null ? helper.create(eClass) : eClass.getEPackage().getEFactoryInstance().create(eClass);
    }

    private static Node findView(View diagram, EObject element) {
        for (Object child : diagram.getChildren()) {
            if (child instanceof Node && ((Node) child).getElement() == element) {
                return (Node) child;
            }
        }
        return null;
    }

    private Point toDiagram(Point location) {
        // Copied so the request's own point is left unchanged.
        Point p = location.getCopy();
        IFigure figure = ((GraphicalEditPart) getHost()).getContentPane();
        // From absolute coordinates into the content pane's, then the client area's origin is
        // subtracted. A point that comes to (110, 60) in a pane whose client area starts at (10,
        // 10) gives (100, 50).
        figure.translateToRelative(p);
        figure.translateFromParent(p);
        p.translate(figure.getClientArea().getLocation().getNegated());
        return p;
    }
}
