package com.alvilin.bpd.model.bpmn;

public interface BpmnBusinessProcessDiagram extends BpmnObject {
}
