package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;

public abstract class BPDGatewayImplementation extends BPDBeanPropertiesImpl {
}
