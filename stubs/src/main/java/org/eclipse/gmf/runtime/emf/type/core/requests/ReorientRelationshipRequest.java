// Stand-in for the GMF diagram runtime: a request to move one end of a relationship; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ReorientRelationshipRequest extends AbstractEditCommandRequest {
    private final EObject relationship;
    private final EObject newRelationshipEnd;
    private final EObject oldRelationshipEnd;

    public ReorientRelationshipRequest(TransactionalEditingDomain editingDomain, EObject relationship, EObject newRelationshipEnd, EObject oldRelationshipEnd) {
        super(editingDomain);
        this.relationship = relationship;
        this.newRelationshipEnd = newRelationshipEnd;
        this.oldRelationshipEnd = oldRelationshipEnd;
    }

    public EObject getRelationship() {
        return relationship;
    }

    public EObject getNewRelationshipEnd() {
        return newRelationshipEnd;
    }

    public EObject getOldRelationshipEnd() {
        return oldRelationshipEnd;
    }
}
