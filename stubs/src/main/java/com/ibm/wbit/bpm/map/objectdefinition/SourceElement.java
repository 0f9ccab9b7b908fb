// Stand-in for the maker's business object map model: a source of mapped objects; its target definitions are the definitions that link to it; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;

public interface SourceElement extends BaseElement {
    void setParentID(String parentID);

    EList getTargetDefinition();
}
