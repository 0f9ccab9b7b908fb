package com.alvilin.bpd.model.bpmn;

public interface BpmnFlowObject extends BpmnObject {
}
