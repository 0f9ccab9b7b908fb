package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * @param <T> The type of Parameter the mapping refers to
 */
public interface TeamParameterMapping<T extends POType<T>> extends TWModelObject
{
    /**
     * Identifies this mapping among its siblings; the assignment matches XML children to mappings
     * by this id.
     */
    public BpmnObjectId getBpmnId();

    /**
     * The name of the Parameter.
     */
    public String getName();




    /**
     * The name of the Parameter.
     */
    public void setName(String value);




    /**
     * Whether the mapping is for an input.
     */
    public boolean isInput();




    /**
     * Whether the mapping is for an input.
     */
    public void setInput(boolean value);




    /**
     * Specifies if the mapping is for an array of Parameters.
     */
    public boolean isArray();




    /**
     * Specifies if the mapping is for an array of Parameters.
     */
    public void setArray(boolean value);




    /**
     * The Class of the Parameter.
     */
    public Reference<POType.TWClass> getClassId();




    /**
     * The Class of the Parameter.
     */
    public void setClassId(Reference<POType.TWClass> value );




    /**
     * Whether the default value is used for the Parameter.
     */
    public boolean isUseDefault();




    /**
     * Whether the default value is used for the Parameter.
     */
    public void setUseDefault(boolean value);




    /**
     * The value for the Parameter.
     */
    public String getValue();




    /**
     * The value for the Parameter.
     */
    public void setValue(String value);




    /**
     * The ID of the Parameter this mapping refers to.
     */
    public ID<T> getParameterId();




    /**
     * The ID of the Parameter this mapping refers to.
     */
    public void setParameterId(ID<T> value);


}
