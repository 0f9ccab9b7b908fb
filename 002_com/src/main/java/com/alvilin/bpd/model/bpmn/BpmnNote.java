package com.alvilin.bpd.model.bpmn;

public interface BpmnNote extends BpmnObject {
}
