package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * A token of a running process instance: it marks the flow object or flow where execution
 * stands. Tasks carry their token back to the engine when they complete.
 */
public class BPDToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tokenId;
    /**
     * Not final: the token's place changes through setLocationId, while the token id stays fixed.
     */
    private BpmnObjectId locationId;

    public BPDToken(String tokenId, BpmnObjectId locationId) {
        this.tokenId = tokenId;
        this.locationId = locationId;
    }

    public String getTokenId() { return tokenId; }
    /** the id of the flow object or flow the token stands on */
    public BpmnObjectId getLocationId() { return locationId; }
    public void setLocationId(BpmnObjectId locationId) { this.locationId = locationId; }
}
