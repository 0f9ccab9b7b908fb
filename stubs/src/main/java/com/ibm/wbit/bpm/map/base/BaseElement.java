// Stand-in for the maker's business object map model: an element with an id and descriptors; only the members this project calls.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface BaseElement extends EObject {
    String getUid();

    void setUid(String uid);

    EList getDescriptor();
}
