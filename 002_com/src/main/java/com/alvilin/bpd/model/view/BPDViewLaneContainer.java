package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLaneContainer;

/**
 * What holds lanes, as the editor sees it.
 */
public interface BPDViewLaneContainer extends BPDLaneContainer {

    BPDViewLane createLane(String name, int height) throws BpmnException;

    /**
     * Same as the two-argument form, with laneIndex giving the new lane's place among the lanes.
     */
    BPDViewLane createLane(String name, int height, int laneIndex) throws BpmnException;
}
