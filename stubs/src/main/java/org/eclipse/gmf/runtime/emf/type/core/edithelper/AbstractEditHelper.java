// Stand-in for the GMF diagram runtime: base of the edit helpers that give the commands for edit requests on a model element type; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

public abstract class AbstractEditHelper {
    /** The command that moves one end of a relationship: none by default. */
    protected ICommand getReorientRelationshipCommand(ReorientRelationshipRequest request) {
        return null;
    }
}
