// Stand-in for the GMF diagram runtime: creates a relationship element in the containment feature of the element to edit; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.List;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

public class CreateRelationshipCommand extends EditElementCommand {
    private final CreateRelationshipRequest request;

    public CreateRelationshipCommand(CreateRelationshipRequest request) {
        super("Create", request.getSource(), request.getEditingDomain());
        this.request = request;
    }

    protected EObject getSource() {
        return request.getSource();
    }

    protected EObject getTarget() {
        return request.getTarget();
    }

    protected EClass getEClassToEdit() {
        return getElementToEdit() == null ? null : getElementToEdit().eClass();
    }

    /** A new element of the request's type, added to the request's containment feature of the element to edit. */
    protected EObject doDefaultElementCreation() {
        EObject container = getElementToEdit();
        EReference feature = request.getContainmentFeature();
        if (container == null || feature == null || request.getElementType() == null) {
            return null;
        }
        EClass eClass = request.getElementType().getEClass();
        EObject element = eClass.getEPackage().getEFactoryInstance().create(eClass);
        if (feature.isMany()) {
            ((List<EObject>) container.eGet(feature)).add(element);
        } else {
            container.eSet(feature, element);
        }
        return element;
    }

    public boolean canExecute() {
        return request.getSource() != null && request.getTarget() != null;
    }

    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Unlike GMF's creation commands, this runs no configure command of the element type on
        // the new element after making it.
        EObject element = doDefaultElementCreation();
        if (element == null) {
            throw new ExecutionException("The relationship could not be created");
        }
        return CommandResult.newOKCommandResult(element);
    }
}
