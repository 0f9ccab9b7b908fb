package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * A detached, serializable copy of a token's state: which token, where it stands
 * (the flow object or flow id) and in which diagram, referenced from the root diagram.
 */
public class BPDTokenSnapshot implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tokenId;
    private final BpmnObjectId locationId;
    /**
     * Kept beside diagramId: one is the diagram as referenced from the root diagram, the other the
     * diagram's own id.
     */
    private final Reference<POType.BPD> diagramRefFromRoot;
    private final ID<POType.BPD> diagramId;

    /**
     * All fields are final and there are no setters, so a snapshot keeps the state it was built
     * with, unlike BPDToken, whose location can be set.
     */
    public BPDTokenSnapshot(String tokenId, BpmnObjectId locationId, Reference<POType.BPD> diagramRefFromRoot,
                            ID<POType.BPD> diagramId) {
        this.tokenId = tokenId;
        this.locationId = locationId;
        this.diagramRefFromRoot = diagramRefFromRoot;
        this.diagramId = diagramId;
    }

    public String getTokenId() { return tokenId; }
    /** the id of the flow object or flow the token stands on */
    public BpmnObjectId getLocationId() { return locationId; }
    public Reference<POType.BPD> getDiagramRefFromRoot() { return diagramRefFromRoot; }
    /** the id of the diagram the token is in */
    public ID<POType.BPD> getDiagramId() { return diagramId; }
}
