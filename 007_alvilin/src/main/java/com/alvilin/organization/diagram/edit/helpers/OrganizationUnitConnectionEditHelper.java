package com.alvilin.organization.diagram.edit.helpers;

import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.commands.ReorientConnectionCommand;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

/**
 * Reorients connections only when the new end is an organization unit. Anything else goes to the
 * base helper.
 */
public class OrganizationUnitConnectionEditHelper extends OrganizationBaseEditHelper {

	@Override
    protected ICommand getReorientRelationshipCommand(
			            ReorientRelationshipRequest req) {
				if (req.getNewRelationshipEnd() instanceof OrganizationUnitNode) {
					OrganizationChartConnection connection = (OrganizationChartConnection) req.getRelationship();
					// Identity comparison: when the old end is the current target, the target is
					// replaced; otherwise the source is. The relationship must be an
					// OrganizationChartConnection.
					return new ReorientConnectionCommand(req.getEditingDomain(), (OrganizationChartConnection) req.getRelationship(), (OrganizationChartNode) req.getNewRelationshipEnd(), (connection.getTarget() == req.getOldRelationshipEnd()));
				}
	
				return super.getReorientRelationshipCommand(req);
			}
}
