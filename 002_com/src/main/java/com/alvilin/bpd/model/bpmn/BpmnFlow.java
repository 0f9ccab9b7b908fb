package com.alvilin.bpd.model.bpmn;

public interface BpmnFlow extends BpmnObject {
}
