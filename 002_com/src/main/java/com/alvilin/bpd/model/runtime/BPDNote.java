package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnNote;

/**
 * A note as the runtime sees it.
 */
public interface BPDNote extends BPDObject, BpmnNote {
}
