package com.alvilin.bpd.model.bpmn;

public interface BpmnExpression extends BpmnIdentifiable {
}
