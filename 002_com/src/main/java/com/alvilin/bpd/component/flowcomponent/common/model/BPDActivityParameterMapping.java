package com.alvilin.bpd.component.flowcomponent.common.model;

public interface BPDActivityParameterMapping extends BPDParameterMapping {
}
