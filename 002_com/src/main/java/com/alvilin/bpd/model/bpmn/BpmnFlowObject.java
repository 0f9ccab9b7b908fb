package com.alvilin.bpd.model.bpmn;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.List;

/**
 * A flow object of a process: an activity, an event or a gateway, placed in a lane or attached to
 * another flow object, with the flows that come in and go out of it.
 */
public interface BpmnFlowObject extends BpmnObject, TWModelObject {

    BpmnLane getLane();

    /**
     * This is a lane, or the flow object that this one is attached to.
     */
    BpmnFlowObjectParent getFlowObjectParent();

    void setFlowObjectParent(BpmnFlowObjectParent parent) throws BpmnException;

    BpmnBusinessProcessDiagram getDiagram();

    List getIncomingFlows();

    List getOutgoingFlows();

    /**
     * Unlike the raw lists of flows, the attached events come as a typed list.
     */
    List<BPDFlowObject> getAttachedEvents();

    void remove() throws BpmnException;
}
