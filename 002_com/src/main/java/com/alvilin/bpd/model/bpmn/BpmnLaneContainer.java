package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * What holds lanes: a pool, or a lane that has lanes nested in it.
 */
public interface BpmnLaneContainer extends BpmnIdentifiable {

    /**
     * The container this one is nested in, or null for a pool.
     */
    BpmnLaneContainer getLaneContainer();

    BpmnLane getLane(BpmnObjectId laneId);

    List getLanes();

    /**
     * The new lane is nested in this container, whether that container is a pool or a lane.
     */
    BpmnLane createLane();
}
