package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import com.alvilin.bpd.model.bpmn.BpmnFlowObject;

/**
 * The end of a flow on a flow object.
 */
public interface BPDPort extends BPDObject {

    BpmnFlowObject getObject();

    boolean isInput();

    boolean isOutput();

    BPDFlow getFlow();

    void moveDown() throws BpmnException;

    void moveUp() throws BpmnException;
}
