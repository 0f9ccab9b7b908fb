package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnFlowObject;

public interface BPDFlowObject extends BPDObject, BpmnFlowObject {
}
