package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDNote;

/**
 * A note as the editor sees it: placed over a lane.
 */
public interface BPDViewNote extends BPDViewObject, BPDViewPosition, BPDViewDimension, BPDNote {

    BPDViewLane getLane();

    /**
     * Places the note over the given lane.
     */
    void setLane(BPDViewLane lane) throws BpmnException;
}
