// Stand-in for the maker's business object map model: the common implementation of its elements, a dynamic EMF object whose features are looked up by name; not part of the outside API.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public abstract class BaseElementImpl extends DynamicEObjectImpl implements BaseElement {

    protected BaseElementImpl(EClass eClass) {
        super(eClass);
    }

    protected Object get(String feature) {
        return eGet(eClass().getEStructuralFeature(feature));
    }

    protected void set(String feature, Object value) {
        eSet(eClass().getEStructuralFeature(feature), value);
    }

    protected EList list(String feature) {
        return (EList) get(feature);
    }

    public String getUid() {
        return (String) get("uid");
    }

    public void setUid(String uid) {
        set("uid", uid);
    }

    public EList getDescriptor() {
        return list("descriptor");
    }
}
