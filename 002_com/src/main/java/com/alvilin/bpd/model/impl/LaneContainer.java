package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered lanes of a pool or of an enclosing lane, top lane first. A cloned container holds
 * clones of the lanes, so that a cloned pool or lane shares none with its original.
 */
class LaneContainer implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<BPDLaneImpl> lanes = new ArrayList<BPDLaneImpl>();

    /**
     * Inserts the lane at the index (clamped to the list) and makes the container its owner.
     */
    void add(BPDLaneContainerIface container, BPDLaneImpl lane, int index) {
        // An index out of range is clamped, never refused: with 3 lanes, -2 inserts at the top and
        // 7 appends as index 3.
        if (index < 0) {
            index = 0;
        }
        if (index > lanes.size()) {
            index = lanes.size();
        }
        lanes.add(index, lane);
        // The owner set on the lane is the container passed in, not this object.
        lane.internalSetLaneContainer(container);
    }

    /**
     * Only the first lane with the id is returned, or null when none has it.
     */
    BpmnLane getLane(BpmnObjectId laneId) {
        for (BPDLaneImpl lane : lanes) {
            if (lane.getBpmnId().equals(laneId)) {
                return lane;
            }
        }
        return null;
    }

    /**
     * A read-only view of the lanes in their order.
     */
    List<BPDLaneImpl> getLanes() {
        return Collections.unmodifiableList(lanes);
    }

    /**
     * Takes the lane out and releases it from its owner.
     * @return false when no lane has the id
     */
    boolean removeLane(BpmnObjectId laneId) {
        // The loop runs by index so the lane can be removed by position and the loop left at once;
        // only the first lane with the id goes.
        for (int i = 0; i < lanes.size(); i++) {
            BPDLaneImpl lane = lanes.get(i);
            if (lane.getBpmnId().equals(laneId)) {
                lanes.remove(i);
                // The lane's owner is cleared so that it no longer points at a container that does
                // not hold it.
                lane.internalSetLaneContainer(null);
                return true;
            }
        }
        return false;
    }

    boolean isOnlyLane(BPDLaneImpl lane) {
        // The lane is compared by identity, so an equal but distinct lane does not count.
        return lanes.size() == 1 && lanes.get(0) == lane;
    }

    int getIndex(BPDLaneImpl lane) {
        return lanes.indexOf(lane);
    }

    /**
     * Swaps the lane with the one above it; the top lane stays where it is.
     */
    void moveUp(BPDLaneImpl lane) {
        int index = lanes.indexOf(lane);
        // index > 0 also leaves a lane that is not here (-1) alone.
        if (index > 0) {
            Collections.swap(lanes, index, index - 1);
        }
    }

    /**
     * Swaps the lane with the one below it; the bottom lane stays where it is.
     */
    void moveDown(BPDLaneImpl lane) {
        int index = lanes.indexOf(lane);
        // index >= 0 keeps a lane that is not here (-1) from being swapped with the top lane.
        if (index >= 0 && index < lanes.size() - 1) {
            Collections.swap(lanes, index, index + 1);
        }
    }

    int size() {
        return lanes.size();
    }

    boolean isEmpty() {
        return lanes.isEmpty();
    }

    /**
     * The height of the lanes stacked on each other.
     */
    int calculateHeight() {
        // No lanes give 0; lanes 100, 150 and 80 high give 330.
        int height = 0;
        for (BPDLaneImpl lane : lanes) {
            height += lane.getHeight();
        }
        return height;
    }

    @SuppressWarnings("unchecked")
    protected Object clone() throws CloneNotSupportedException {
        LaneContainer clone = (LaneContainer) super.clone();
        // The list needs replacing because super.clone() copies the field, and both containers
        // would otherwise share one list.
        clone.lanes = new ArrayList<BPDLaneImpl>(lanes.size());
        for (BPDLaneImpl lane : lanes) {
            clone.lanes.add((BPDLaneImpl) lane.clone());
        }
        return clone;
    }
}
