package com.alvilin.bpd.model.bpmn;

public interface BpmnLocalVariable extends BpmnIdentifiable {
}
