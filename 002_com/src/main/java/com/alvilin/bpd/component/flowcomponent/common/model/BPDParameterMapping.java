/*
 * A parameter mapping is a model object that carries a name, a direction, an array flag, a class
 * reference, a default-or-value choice and a parameter id. Its type argument fixes the kind of
 * object that id refers to. Implementations can also rewrite references they hold from an
 * old-to-new reference map.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Map;

public interface BPDParameterMapping<T extends POType<T>> extends TWModelObject
{
    /**
     * Name of the property that holds the mapping's string value.
     */
    String PROPERTY_VALUE = "value";

    BpmnObjectId getBpmnId();
    String getName();
    void setName(String name);
    boolean isInput();
    void setInput(boolean input);
    boolean isArray();
    void setArray(boolean array);
    Reference<POType.TWClass> getClassId();
    void setClassId(Reference<POType.TWClass> classId);
    boolean isUseDefault();
    void setUseDefault(boolean useDefault);
    String getValue();
    void setValue(String value);
    ID<T> getParameterId();
    void setParameterId(ID<T> parameterId);

    boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates);
}
