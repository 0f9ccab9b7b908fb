package com.alvilin.bpd.model.bpmn;

public interface BpmnAssignment extends BpmnIdentifiable {
}
