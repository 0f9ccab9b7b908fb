package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnParameter;

public interface BPDParameter extends BPDLocalVariable, BpmnParameter {
}
