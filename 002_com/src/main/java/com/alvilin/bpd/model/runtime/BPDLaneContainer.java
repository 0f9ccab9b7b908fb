package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;

import java.util.List;

/**
 * What holds lanes, as the runtime sees it.
 */
public interface BPDLaneContainer extends BpmnLaneContainer {

    /**
     * The wildcard lets a container return a list of a lane subtype.
     */
    List<? extends BPDLane> getLanes();
}
