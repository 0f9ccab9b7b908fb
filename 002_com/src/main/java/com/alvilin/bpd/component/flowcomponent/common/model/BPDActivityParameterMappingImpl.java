package com.alvilin.bpd.component.flowcomponent.common.model;

public class BPDActivityParameterMappingImpl extends BPDParameterMappingImpl implements BPDActivityParameterMapping {
}
