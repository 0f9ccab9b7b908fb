package com.alvilin.bpd.model.bpmn;

public interface BpmnLane extends BpmnObject, BpmnFlowObjectParent, BpmnLaneContainer {
}
