package com.alvilin.bpd.model.bpmn;

public interface BpmnGroup extends BpmnObject {
}
