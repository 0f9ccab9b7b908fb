package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public class BPDGateImpl extends BPDBeanPropertiesWithIdImpl implements BpmnGate {
}
