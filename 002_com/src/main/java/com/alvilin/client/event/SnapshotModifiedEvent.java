/*
 * Reports that a snapshot of a branch changed, carrying the branch and snapshot IDs, and converts
 * them to and from JSON in their external string form. Either ID may be null; toJSON then leaves
 * its key out.
 */
package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

/**
 * A snapshot of a branch changed outside the library the client follows (e.g. a non-tip snapshot).
 */
public class SnapshotModifiedEvent extends DistributedEvent {

    private static final long serialVersionUID = 1L;

    public static final String BRANCH_ID_PROPERTY = "branchId";
    public static final String SNAPSHOT_ID_PROPERTY = "snapshotId";

    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;

    public SnapshotModifiedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId) {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
    }

    public EventType getEventType() {
        return EventType.SnapshotModifiedEvent;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public String toString() {
        return "SnapshotModifiedEvent(branchId=" + branchId + ", snapshotId=" + snapshotId + ")";
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        if (branchId != null) json.put(BRANCH_ID_PROPERTY, ID.toExternalString(branchId));
        if (snapshotId != null) json.put(SNAPSHOT_ID_PROPERTY, ID.toExternalString(snapshotId));
        json.put("eventType", getEventType().name());
        return json;
    }

    /**
     * Reverses toJSON: a missing key gives a null ID, and the eventType entry is not read. A value
     * that is not a string fails the cast.
     */
    public static SnapshotModifiedEvent fromJSON(Map<String, Object> json) {
        ID<POType.Branch> branchId = null;
        if (json.containsKey(BRANCH_ID_PROPERTY)) {
            branchId = ID.fromExternalString((String) json.get(BRANCH_ID_PROPERTY));
        }
        ID<POType.Snapshot> snapshotId = null;
        if (json.containsKey(SNAPSHOT_ID_PROPERTY)) {
            snapshotId = ID.fromExternalString((String) json.get(SNAPSHOT_ID_PROPERTY));
        }
        return new SnapshotModifiedEvent(branchId, snapshotId);
    }
}
