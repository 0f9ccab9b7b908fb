package com.alvilin.bpd.model.bpmn;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable of a process: its name, its type (a business object class, single or list) and its
 * default value.
 */
public interface BpmnLocalVariable extends BpmnIdentifiable {

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    Reference<POType.TWClass> getClassId();

    void setClassId(Reference<POType.TWClass> classId);

    /**
     * True for a list of the class. This is a Boolean, so null is possible besides true and false.
     */
    Boolean getArrayOf();

    void setArrayOf(Boolean arrayOf);

    /**
     * Tells whether getDefaultValue applies. The default value is kept as text.
     */
    Boolean getHasDefault();

    void setHasDefault(Boolean hasDefault);

    String getDefaultValue();

    void setDefaultValue(String defaultValue);

    void remove();

    /** the value of the named property */
    Object getPropertyValue(String propertyName);
}
