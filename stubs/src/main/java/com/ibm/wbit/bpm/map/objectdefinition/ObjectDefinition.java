// Stand-in for the maker's business object map model: the definition of one mapped object, with its children, its reference to the target object and its links to source elements; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ObjectDefinition extends BaseElement {
    EList getObjectDefinition();

    EObject getObjectReference();

    void setObjectReference(EObject objectReference);

    String getType();

    void setType(String type);

    void setSource(boolean source);

    EList getDirectSourceLink();
}
