package com.alvilin.organization.diagram.edit.policies;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

/**
 * Semantic edit policy for a relationship between organization units: deletes it.
 */
public class OrganizationUnitConnectionItemSemanticEditPolicy extends OrganizationBaseItemSemanticEditPolicy {

    protected Command getDestroyElementCommand(DestroyElementRequest req) {
        // Destroys the relationship element itself, not only its edge, through the getMSLWrapper
        // wrapper.
        return getMSLWrapper(new DestroyElementCommand(req));
    }
}
