/*
 * Supplies the reorient command for organization unit connections. When a connection end is moved
 * onto an organization unit node, it builds a ReorientConnectionCommand from the request. Every
 * other reorient request is handled by the base helper.
 */
package com.alvilin.organization.diagram.edit.helpers;

import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.commands.ReorientConnectionCommand;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

public class OrganizationUnitConnectionEditHelper extends OrganizationBaseEditHelper {

	@Override
    protected ICommand getReorientRelationshipCommand(
			            ReorientRelationshipRequest req) {
				// Only a new end that is an OrganizationUnitNode gets the custom command.
				if (req.getNewRelationshipEnd() instanceof OrganizationUnitNode) {
					OrganizationChartConnection connection = (OrganizationChartConnection) req.getRelationship();
					// The request's direction says which end is replaced. The relationship must be an
					// OrganizationChartConnection.
					return new ReorientConnectionCommand(req.getEditingDomain(), (OrganizationChartConnection) req.getRelationship(), (OrganizationChartNode) req.getNewRelationshipEnd(), req.getDirection() == ReorientRelationshipRequest.REORIENT_TARGET);
				}
	
				// Other new ends fall through to the base helper's behaviour.
				return super.getReorientRelationshipCommand(req);
			}
}
