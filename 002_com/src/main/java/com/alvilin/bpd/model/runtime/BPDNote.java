package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnNote;

public interface BPDNote extends BPDObject, BpmnNote {
}
