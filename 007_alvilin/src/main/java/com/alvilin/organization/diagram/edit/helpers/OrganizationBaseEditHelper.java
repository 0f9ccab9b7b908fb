package com.alvilin.organization.diagram.edit.helpers;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.AbstractEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

/**
 * Base of the edit helpers of the organization diagram's element types: gives the command for an
 * edit request on an element of the type, or null when the type has none.
 */
public class OrganizationBaseEditHelper extends AbstractEditHelper {

    /**
     * Only reorient requests get a command here. Every other request gives null, and the semantic
     * policy then offers no command.
     */
    public ICommand getEditCommand(AbstractEditCommandRequest request) {
        if (request instanceof ReorientRelationshipRequest) {
            return getReorientRelationshipCommand((ReorientRelationshipRequest) request);
        }
        return null;
    }
}
