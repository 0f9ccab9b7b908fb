/*
 * Adds editing to the runtime lane: resizing, changing the system flag and the attached team,
 * creating flow objects, inserting a lane after this one and reordering among sibling lanes.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * A lane as the editor sees it.
 */
public interface BPDViewLane extends BPDViewObject, BPDViewFlowObjectParent, BPDViewLaneContainer, BPDLane {

    void setHeight(int height) throws BpmnException;

    void setSystemLane(Boolean systemLane);

    void setAttachedParticipant(Reference<POType.Participant> attachedParticipant);

    /**
     * Fails with a BPDComponentException, unlike the other changes here, which throw
     * BpmnException.
     */
    BPDViewFlowObject createFlowObject(String componentType, String name, BPDViewLocation position) throws BPDComponentException;

    void addLaneAfter(BPDViewLane laneToAdd) throws BpmnException;

    void moveUp();

    void moveDown();

    List getNotes();
}
