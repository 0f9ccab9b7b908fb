package com.alvilin.bpd.component.flowcomponent.common.model;

public interface BPDExternalActivityParameterMapping extends BPDParameterMapping {
}
