package com.alvilin.organization.diagram.edit.policies;

import com.alvilin.organization.diagram.edit.helpers.OrganizationBaseEditHelper;
import com.alvilin.organization.diagram.providers.OrganizationElementTypes;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base of the semantic edit policies of the organization diagram: turns the requests of the
 * diagram tools (delete, connect, reconnect) into edit requests on the model elements behind the
 * views, and those into commands. Subclasses give the commands for their elements.
 */
public class OrganizationBaseItemSemanticEditPolicy extends AbstractEditPolicy {

    /**
     * Gives null for every request not handled below, which means this policy adds no command.
     */
    public Command getCommand(Request request) {
        String type = (String) request.getType();
        if (RequestConstants.REQ_DELETE.equals(type)) {
            EObject element = getHostElement();
            // A view with no model element cannot be deleted through here.
            return element == null ? null : getDestroyElementCommand(new DestroyElementRequest(getEditingDomain(), element));
        }
        // Only connections whose new object is an element type become relationship requests.
        if ((RequestConstants.REQ_CONNECTION_START.equals(type) || RequestConstants.REQ_CONNECTION_END.equals(type))
                && request instanceof CreateConnectionRequest
                && ((CreateConnectionRequest) request).getNewObject() instanceof IElementType) {
            CreateConnectionRequest connectionRequest = (CreateConnectionRequest) request;
            EObject source;
            EObject target = null;
            // At the start only the source is known and the target stays null. At the end the
            // source comes from the source edit part and the host is the target.
            if (RequestConstants.REQ_CONNECTION_START.equals(type)) {
                source = getHostElement();
            } else {
                source = getElement(connectionRequest.getSourceEditPart());
                target = getHostElement();
            }
            if (source == null) {
                return null;
            }
            return getCreateRelationshipCommand(new CreateRelationshipRequest(getEditingDomain(), source, target,
                    (IElementType) connectionRequest.getNewObject()));
        }
        if ((RequestConstants.REQ_RECONNECT_SOURCE.equals(type) || RequestConstants.REQ_RECONNECT_TARGET.equals(type))
                && request instanceof ReconnectRequest) {
            ReconnectRequest reconnectRequest = (ReconnectRequest) request;
            Object model = reconnectRequest.getConnectionEditPart().getModel();
            // Only connections whose model is an edge can be reoriented.
            if (!(model instanceof Edge)) {
                return null;
            }
            Edge edge = (Edge) model;
            // The end being moved away from. Its element is the old end, and the host's element
            // becomes the new one.
            View oldEnd = reconnectRequest.isMovingStartAnchor() ? edge.getSource() : edge.getTarget();
            return getReorientRelationshipCommand(new ReorientRelationshipRequest(getEditingDomain(), edge.getElement(),
                    getHostElement(), oldEnd == null ? null : oldEnd.getElement(),
                    reconnectRequest.isMovingStartAnchor() ? ReorientRelationshipRequest.REORIENT_SOURCE
                            : ReorientRelationshipRequest.REORIENT_TARGET));
        }
        return null;
    }

    /**
     * The host is the target of connection and reconnect requests. For all others this policy
     * names no target.
     */
    public EditPart getTargetEditPart(Request request) {
        Object type = request.getType();
        if (RequestConstants.REQ_CONNECTION_START.equals(type) || RequestConstants.REQ_CONNECTION_END.equals(type)
                || RequestConstants.REQ_RECONNECT_SOURCE.equals(type) || RequestConstants.REQ_RECONNECT_TARGET.equals(type)) {
            return getHost();
        }
        return null;
    }

    /**
     * The command that deletes the element; none by default.
     */
    protected Command getDestroyElementCommand(DestroyElementRequest req) {
        return null;
    }

    /**
     * The command that creates a relationship from or to the element; none by default.
     */
    protected Command getCreateRelationshipCommand(CreateRelationshipRequest req) {
        return null;
    }

    /**
     * The command that moves an end of a relationship, as the edit helper of the relationship's
     * type gives it.
     */
    protected Command getReorientRelationshipCommand(ReorientRelationshipRequest req) {
        // The helper is chosen by the relationship's type. With no helper or no command, there is
        // no diagram command either.
        OrganizationBaseEditHelper helper = OrganizationElementTypes.getEditHelper(req.getRelationship());
        ICommand command = helper == null ? null : helper.getEditCommand(req);
        return command == null ? null : getMSLWrapper(command);
    }

    /**
     * The diagram command that runs the model command.
     */
    protected Command getMSLWrapper(ICommand cmd) {
        return new ICommandProxy(cmd);
    }

    /**
     * The nearest element that holds the element (or the element itself) of the container class,
     * in which a relationship of the type is to be stored; null when there is none.
     */
    protected EObject getRelationshipContainer(EObject element, EClass containerClass, IElementType relationshipType) {
        // Starts with the element itself, then walks up its containers. relationshipType is not
        // read.
        for (; element != null; element = element.eContainer()) {
            if (containerClass.isSuperTypeOf(element.eClass())) {
                return element;
            }
        }
        return null;
    }

    protected EObject getHostElement() {
        return getElement(getHost());
    }

    private static EObject getElement(EditPart editPart) {
        Object model = editPart == null ? null : editPart.getModel();
        return model instanceof View ? ((View) model).getElement() : null;
    }

    protected TransactionalEditingDomain getEditingDomain() {
        // Null when the host is not a graphical edit part. The requests built in getCommand then
        // carry no editing domain.
        return getHost() instanceof IGraphicalEditPart ? ((IGraphicalEditPart) getHost()).getEditingDomain() : null;
    }
}
