package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * A lane as the runtime sees it: the system lane runs its activities itself, the others are
 * worked by the team attached to them.
 */
public interface BPDLane extends BPDObject, BpmnLane, BPDFlowObjectParent, BPDLaneContainer {

    /**
     * A Boolean, so the value may be null as well as true or false.
     */
    Boolean getSystemLane();

    Reference<POType.Participant> getAttachedParticipant();

    /**
     * Lane heights add up to the height of their container.
     */
    int getHeight();

    /**
     * The lane's position among the lanes of its container, top first.
     */
    int getIndex();

    List<BPDFlowObjectImpl> getFlowObjects();
}
