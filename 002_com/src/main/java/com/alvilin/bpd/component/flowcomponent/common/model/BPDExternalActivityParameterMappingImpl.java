package com.alvilin.bpd.component.flowcomponent.common.model;

public class BPDExternalActivityParameterMappingImpl extends BPDParameterMappingImpl implements BPDExternalActivityParameterMapping {
}
