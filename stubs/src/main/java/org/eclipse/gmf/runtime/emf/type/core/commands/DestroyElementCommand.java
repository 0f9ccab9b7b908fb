// Stand-in for the GMF diagram runtime: deletes a model element and the references to it; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

public class DestroyElementCommand extends EditElementCommand {
    private final DestroyElementRequest request;

    public DestroyElementCommand(DestroyElementRequest request) {
        super("Delete", request.getElementToDestroy(), request.getEditingDomain());
        this.request = request;
    }

    protected EObject getElementToDestroy() {
        return request.getElementToDestroy();
    }

    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        EObject element = getElementToDestroy();
        destroy(element);
        return CommandResult.newOKCommandResult(element);
    }

    /** Deletes the element from its container and removes every reference to it. */
    public static void destroy(EObject element) {
        if (element != null) {
            EcoreUtil.delete(element, true);
        }
    }
}
