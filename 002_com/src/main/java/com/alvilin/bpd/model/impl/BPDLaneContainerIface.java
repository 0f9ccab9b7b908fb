package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLaneContainer;

/**
 * What holds lanes, as the lanes see it: a pool or an enclosing lane.
 */
interface BPDLaneContainerIface extends BPDViewLaneContainer {

    void add(BPDLaneImpl lane) throws BpmnException;

    void add(BPDLaneImpl preceedingLane, BPDLaneImpl laneToAdd) throws BpmnException;

    void add(BPDLaneImpl lane, int index) throws BpmnException;

    boolean remove(BPDLaneImpl lane) throws BpmnException;

    void moveUp(BPDLaneImpl lane);

    void moveDown(BPDLaneImpl lane);

    int getIndex(BPDLaneImpl lane);
}
