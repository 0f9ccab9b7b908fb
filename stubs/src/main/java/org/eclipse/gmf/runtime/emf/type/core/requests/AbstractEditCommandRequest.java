// Stand-in for the GMF diagram runtime: base of the requests to edit model elements; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class AbstractEditCommandRequest {
    private final TransactionalEditingDomain editingDomain;

    protected AbstractEditCommandRequest(TransactionalEditingDomain editingDomain) {
        this.editingDomain = editingDomain;
    }

    public TransactionalEditingDomain getEditingDomain() {
        return editingDomain;
    }
}
