package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;

public interface BPDIdentifiable extends BpmnIdentifiable {
}
