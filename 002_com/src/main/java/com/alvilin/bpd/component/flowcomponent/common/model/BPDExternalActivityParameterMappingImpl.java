/*
 * Binds the shared parameter-mapping behaviour to external-activity parameters. Its only
 * type-specific part is getParameterType, which makes the inherited XML reader read parameterId
 * back as an external-activity parameter id.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * A mapping of a parameter of the external activity called.
 */
public class BPDExternalActivityParameterMappingImpl extends BPDParameterMappingImpl<POType.ExternalActivityParameter> implements BPDExternalActivityParameterMapping, Serializable {

    private static final long serialVersionUID = 1L;

    public BPDExternalActivityParameterMappingImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl owner) {
        super(id, owner);
    }

    protected POType.ExternalActivityParameter getParameterType() {
        return POType.ExternalActivityParameter;
    }

}
