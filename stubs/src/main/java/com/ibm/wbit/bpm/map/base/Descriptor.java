// Stand-in for the maker's business object map model: a named descriptor of an element; only the members this project calls.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EObject;

public interface Descriptor extends EObject {
    String getName();

    void setName(String name);

    EObject getValue();

    void setValue(EObject value);
}
