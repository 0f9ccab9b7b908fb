// Stand-in for the GMF diagram runtime: base of the commands that edit one model element; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.commands;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public abstract class EditElementCommand extends AbstractTransactionalCommand {
    private EObject elementToEdit;

    protected EditElementCommand(String label, EObject elementToEdit, TransactionalEditingDomain editingDomain) {
        super(editingDomain, label, null);
        this.elementToEdit = elementToEdit;
    }

    protected EObject getElementToEdit() {
        return elementToEdit;
    }

    protected void setElementToEdit(EObject element) {
        this.elementToEdit = element;
    }
}
