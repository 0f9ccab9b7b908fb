// Stand-in for the GMF diagram runtime: a request to move one end of a relationship; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ReorientRelationshipRequest extends AbstractEditCommandRequest {
    public static final int REORIENT_SOURCE = 1;
    public static final int REORIENT_TARGET = 2;
    private final EObject relationship;
    private final EObject newRelationshipEnd;
    private final EObject oldRelationshipEnd;
    private final int direction;

    public ReorientRelationshipRequest(TransactionalEditingDomain editingDomain, EObject relationship, EObject newRelationshipEnd, EObject oldRelationshipEnd, int direction) {
        super(editingDomain);
        this.relationship = relationship;
        this.newRelationshipEnd = newRelationshipEnd;
        this.oldRelationshipEnd = oldRelationshipEnd;
        this.direction = direction;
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

    public int getDirection() {
        return direction;
    }
}
