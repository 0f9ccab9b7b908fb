package com.alvilin.bpd.model.bpmn;

public interface BpmnLaneContainer extends BpmnIdentifiable {
}
