// Stand-in for the maker's business object map model: a text value of a descriptor; only the members this project calls.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EObject;

public interface LiteralValue extends EObject {
    String getValue();

    void setValue(String value);
}
