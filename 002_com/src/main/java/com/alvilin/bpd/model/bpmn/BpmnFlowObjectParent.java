package com.alvilin.bpd.model.bpmn;

public interface BpmnFlowObjectParent extends BpmnIdentifiable {
}
