package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public abstract class BPDParameterMappingImpl extends BPDBeanPropertiesWithIdImpl {
}
