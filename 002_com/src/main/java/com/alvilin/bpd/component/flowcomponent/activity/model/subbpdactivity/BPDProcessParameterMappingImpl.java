package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMappingImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * Maps one input or output parameter of a linked (sub) process to a value of the calling
 * activity.
 */
public class BPDProcessParameterMappingImpl extends BPDParameterMappingImpl<POType.BpdParameter> implements Serializable {
    private static final long serialVersionUID = 1L;

    public BPDProcessParameterMappingImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl owner) {
        super(id, owner);
    }

    /**
     * Fixes the parameter kind, so these mappings refer to parameters of the linked process.
     */
    protected POType.BpdParameter getParameterType() {
        return POType.BpdParameter;
    }
}
