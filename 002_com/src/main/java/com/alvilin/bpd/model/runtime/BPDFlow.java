package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnFlow;

public interface BPDFlow extends BPDObject, BpmnFlow {
}
