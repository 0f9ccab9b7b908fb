// Stand-in for the GMF diagram runtime: a request to create a relationship between two elements; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateRelationshipRequest extends AbstractEditCommandRequest {
    private final IElementType elementType;
    private final EObject source;
    private final EObject target;
    private EReference containmentFeature;

    public CreateRelationshipRequest(TransactionalEditingDomain editingDomain, EObject source, EObject target, IElementType elementType) {
        super(editingDomain);
        this.source = source;
        this.target = target;
        this.elementType = elementType;
    }

    public IElementType getElementType() {
        return elementType;
    }

    public EObject getSource() {
        return source;
    }

    public EObject getTarget() {
        return target;
    }

    public EReference getContainmentFeature() {
        return containmentFeature;
    }

    public void setContainmentFeature(EReference containmentFeature) {
        this.containmentFeature = containmentFeature;
    }
}
