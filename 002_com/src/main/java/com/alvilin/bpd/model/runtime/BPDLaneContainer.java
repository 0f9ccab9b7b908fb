package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;

public interface BPDLaneContainer extends BpmnLaneContainer {
}
