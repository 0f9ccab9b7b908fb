package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLane;

public interface BPDLane extends BPDObject, BpmnLane, BPDFlowObjectParent, BPDLaneContainer {
}
