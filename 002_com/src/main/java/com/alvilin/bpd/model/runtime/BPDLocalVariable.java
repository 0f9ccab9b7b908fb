package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;

public interface BPDLocalVariable extends BpmnLocalVariable, BPDIdentifiable {
}
