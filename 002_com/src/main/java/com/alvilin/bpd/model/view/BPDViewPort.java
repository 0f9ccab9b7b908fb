package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDPort;

/**
 * A port as the editor sees it: placed at a named position of the flow object's border.
 */
public interface BPDViewPort extends BPDViewObject, BPDPort {

    String getPositionId();

    void setPositionId(String positionId) throws BpmnException;

    /**
     * The port's sequence number, which this interface only reads and never sets.
     */
    int getSequence();
}
