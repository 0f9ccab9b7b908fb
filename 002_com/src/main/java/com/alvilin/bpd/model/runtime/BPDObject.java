package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObject;

public interface BPDObject extends BpmnObject, BPDIdentifiable {
}
