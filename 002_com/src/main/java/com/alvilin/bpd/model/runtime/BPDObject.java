package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnObject;

/**
 * A named object of a process diagram.
 */
public interface BPDObject extends BpmnObject, BPDIdentifiable {

    /**
     * The diagram the object belongs to.
     */
    BpmnBusinessProcessDiagram getDiagram();
}
