package com.alvilin.bpd.model.bpmn;

/**
 * A flow from a source flow object to a target flow object.
 */
public interface BpmnFlow extends BpmnObject {

    BpmnFlowObject getSource();

    void setSource(BpmnFlowObject source) throws BpmnException;

    BpmnFlowObject getTarget();

    void setTarget(BpmnFlowObject target) throws BpmnException;

    BpmnBusinessProcessDiagram getDiagram();

    /**
     * Removing a flow can fail with a BpmnException, unlike removing a note or a group.
     */
    void remove() throws BpmnException;
}
