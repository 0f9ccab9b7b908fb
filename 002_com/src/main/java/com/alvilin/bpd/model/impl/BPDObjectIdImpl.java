package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * The id of a diagram object, held as text ("bpdid:..." for new objects, or as read from the XML
 * "id" attribute). Two ids are equal when their texts are.
 */
public class BPDObjectIdImpl implements BpmnObjectId, Serializable, Comparable<BPDObjectIdImpl> {

    private static final long serialVersionUID = 1L;

    private final String objectId;

    public BPDObjectIdImpl(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any BpmnObjectId with the same text is equal, although compareTo takes only
        // BPDObjectIdImpl.
        if (!(other instanceof BpmnObjectId)) {
            return false;
        }
        String otherId = ((BpmnObjectId) other).getObjectId();
        return objectId == null ? otherId == null : objectId.equals(otherId);
    }

    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }

    public int compareTo(BPDObjectIdImpl other) {
        String otherId = other.getObjectId();
        // A null id sorts before every non-null id, and two null ids compare as equal.
        if (objectId == null) {
            return otherId == null ? 0 : -1;
        }
        return otherId == null ? 1 : objectId.compareTo(otherId);
    }

    public String toString() {
        // Gives null for an id built from null.
        return objectId;
    }
}
