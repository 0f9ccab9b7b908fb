/*
 * Supplies the semantic commands for an organization unit node: deleting it and creating unit
 * connections that end at it. Deletion first destroys each connection that names the node as
 * source or target, then hands off to the standard destroy command, which removes either the
 * node's element or, for a shortcut, only the view. Connection creation is split on whether the
 * request has a target yet: the start step returns an empty command, and the complete step finds
 * the owning chart, fills in the containment feature and builds the connection there. The commands
 * that change the model pass through getMSLWrapper from the base policy.
 */
package com.alvilin.organization.diagram.edit.policies;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitConnection;
import com.alvilin.organization.diagram.providers.OrganizationElementTypes;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateRelationshipCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.View;

public class OrganizationUnitNodeItemSemanticEditPolicy extends OrganizationBaseItemSemanticEditPolicy {

    protected Command getDestroyElementCommand(DestroyElementRequest req)
    {
        return getMSLWrapper(new DestroyElementCommand(req) {

            // A view with a "Shortcut" annotation is destroyed on its own, so deleting it removes
            // the view and not the element it points to.
            protected EObject getElementToDestroy() {
                View view = (View)getHost().getModel();
                EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
                if (annotation != null) {
                    return view;
                }
                return super.getElementToDestroy();
            }

            protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
                // Referencing connections are destroyed before the superclass removes the node, so
                // no connection is left holding a source or target that no longer exists.
                EObject node = getElementToDestroy();
                // Both ends are listed so a connection is found whether this node is its source or
                // its target.
                EReference[] CONNECTION_TERMINAL_REFERENCES = new EReference[] { OrganizationPackage.eINSTANCE.getOrganizationChartConnection_Source(),
                      OrganizationPackage.eINSTANCE.getOrganizationChartConnection_Target(),  };
                Collection connections = EMFCoreUtil.getReferencers(node, CONNECTION_TERMINAL_REFERENCES);
                if (connections != null) {
                    for(Iterator iterator = connections.iterator(); iterator.hasNext(); ) {
                        EObject current = (EObject)iterator.next();
                        DestroyElementCommand.destroy(current);
                    }
                }
                return super.doExecuteWithResult(monitor, info);
            }

        });
    }

    protected Command getCreateRelationshipCommand(CreateRelationshipRequest req)
    {
        // A request without a target is the drag leaving this node; one with a target is being
        // completed on this node, which becomes the connection's target.
        if (OrganizationElementTypes.OrganizationUnitConnection_3001 == req.getElementType()) {
            return req.getTarget() == null ? getCreateStartOutgoingOrganizationUnitConnection3001Command(req)
                    : getCreateCompleteIncomingOrganizationUnitConnection3001Command(req);
        }
        return super.getCreateRelationshipCommand(req);
    }

    protected Command getCreateStartOutgoingOrganizationUnitConnection3001Command(CreateRelationshipRequest req)
    {
        // An anonymous GEF Command with no overrides, so starting the link changes nothing in the
        // model; the connection is built only in the complete step.
        return new Command() { };
    }

    protected Command getCreateCompleteIncomingOrganizationUnitConnection3001Command(CreateRelationshipRequest req)
    {
        // The source must be a chart node because doDefaultElementCreation casts both ends to
        // OrganizationChartNode.
        if (!(req.getSource() instanceof OrganizationChartNode)) {
            return UnexecutableCommand.INSTANCE;
        }
        // The connection is contained by the OrganizationChart found from the source; when none is
        // found the request cannot run.
        OrganizationChart element = (OrganizationChart) getRelationshipContainer(req.getSource(),
                OrganizationPackage.eINSTANCE.getOrganizationChart(), req.getElementType());
        if (element == null) {
            return UnexecutableCommand.INSTANCE;
        }
        // A containment feature already on the request is kept; otherwise new connections go into
        // the chart's connections list.
        if (req.getContainmentFeature() == null) {
            req.setContainmentFeature(OrganizationPackage.eINSTANCE.getOrganizationChart_Connections());
        }
        return getMSLWrapper(new CreateIncomingOrganizationUnitConnection3001Command(req) {

            // Fixes the container to the chart resolved above; setElementToEdit throws, so nothing
            // can replace it later.
            protected EObject getElementToEdit() {
                return element;
            }

        });
    }

    /**
     * Creation command that builds the connection inside an OrganizationChart and sets both ends
     * from the request.
     */
    private static class CreateIncomingOrganizationUnitConnection3001Command extends CreateRelationshipCommand {

        public CreateIncomingOrganizationUnitConnection3001Command(CreateRelationshipRequest req)
        {
            super(req);
        }

        protected EClass getEClassToEdit()
        {
            return OrganizationPackage.eINSTANCE.getOrganizationChart();
        }

        protected void setElementToEdit(EObject element)
        {
            throw new UnsupportedOperationException();
        }

        protected EObject doDefaultElementCreation()
        {
            // The superclass creates the instance in the containment feature; the cast relies on
            // the request's type making an OrganizationUnitConnection, and a null result is
            // returned as it is.
            OrganizationUnitConnection newElement = (OrganizationUnitConnection) super.doDefaultElementCreation();
            if (newElement != null) {
                newElement.setTarget((OrganizationChartNode) getTarget());
                newElement.setSource((OrganizationChartNode) getSource());
            }
            return newElement;
        }

    }

}
