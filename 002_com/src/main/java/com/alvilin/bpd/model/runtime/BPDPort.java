package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * The end of a flow on a flow object.
 */
public interface BPDPort extends BPDObject {

    BPDFlowObject getObject();

    boolean isInput();

    boolean isOutput();

    BPDFlow getFlow();

    /**
     * Reorders the port among its flow object's ports; the move may be refused.
     */
    void moveDown() throws BpmnException;

    void moveUp() throws BpmnException;
}
