package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * A mapping of a parameter of the service called.
 */
public class BPDActivityParameterMappingImpl extends BPDParameterMappingImpl<POType.ProcessParameter> implements BPDActivityParameterMapping, Serializable {

    private static final long serialVersionUID = 1L;

    public BPDActivityParameterMappingImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl owner) {
        super(id, owner);
    }

    /** the parameter mapping of the message event's stored definition this mapping stands for */
    protected transient ParameterMapping parameterMapping;

    /**
     * Null after deserialization, because the field is transient, until it is set again.
     */
    public ParameterMapping getParameterMapping() {
        return parameterMapping;
    }

    public void setParameterMapping(ParameterMapping parameterMapping) {
        this.parameterMapping = parameterMapping;
    }

    /**
     * Tells the shared XML reader to read parameterId back as a process parameter id.
     */
    protected POType.ProcessParameter getParameterType() {
        return POType.ProcessParameter;
    }

}
