// Stand-in for the GMF diagram runtime: a request to delete a model element; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DestroyElementRequest extends AbstractEditCommandRequest {
    private final EObject elementToDestroy;

    public DestroyElementRequest(TransactionalEditingDomain editingDomain, EObject elementToDestroy) {
        super(editingDomain);
        this.elementToDestroy = elementToDestroy;
    }

    public EObject getElementToDestroy() {
        return elementToDestroy;
    }
}
