// Stand-in for the maker's business object map model: the root of a map file, holding object definitions and source elements; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;

public interface ObjectDefinitions extends BaseElement {
    EList getObjectDefinition();

    EList getSourceElement();

    void setTimeStamp(String timeStamp);

    void setVersion(String version);
}
