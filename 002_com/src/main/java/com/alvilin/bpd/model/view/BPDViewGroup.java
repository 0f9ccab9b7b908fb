package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnGroup;

/**
 * A group as the editor sees it: placed over a lane.
 */
public interface BPDViewGroup extends BPDViewObject, BPDViewPosition, BPDViewDimension, BpmnGroup {

    BPDViewLane getLane();

    /**
     * Changing the group's lane may be refused with a BpmnException.
     */
    void setLane(BPDViewLane lane) throws BpmnException;
}
