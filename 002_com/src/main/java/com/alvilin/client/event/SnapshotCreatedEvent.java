package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A snapshot was created on a branch (e.g. by a save). Numbered in the branch's library event
 * stream; the client id names the client whose action created it.
 */
public class SnapshotCreatedEvent extends DistributedEvent implements SequencedStateDeltaManager.SequencedEvent {

    private static final long serialVersionUID = 1L;

    public static final String BRANCH_ID_PROPERTY = "branchId";
    public static final String SNAPSHOT_ID_PROPERTY = "snapshotId";
    public static final String CLIENT_ID_PROPERTY = "clientId";

    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final EventSequence sequence;
    /**
     * Not final: it is set after construction through setClientId.
     */
    private String clientId;

    public SnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence sequence) {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.sequence = sequence;
    }

    public EventType getEventType() {
        return EventType.SnapshotCreatedEvent;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    /**
     * The number in the branch's library event stream, by which the delta manager orders and
     * gap-checks these events.
     */
    public EventSequence getSequence() {
        return sequence;
    }

    /** UUID of the client whose action created the snapshot; null when not made by a client. */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String toString() {
        return "SnapshotCreatedEvent(branchId=" + branchId + ", snapshotId=" + snapshotId + ", sequence=" + sequence
                + ", clientId=" + clientId + ")";
    }

    /**
     * Writes the ids and the event type only. A null branch id, snapshot id or client id leaves
     * its key out.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        if (branchId != null) json.put(BRANCH_ID_PROPERTY, ID.toExternalString(branchId));
        if (snapshotId != null) json.put(SNAPSHOT_ID_PROPERTY, ID.toExternalString(snapshotId));
        if (clientId != null) json.put(CLIENT_ID_PROPERTY, clientId);
        json.put("eventType", getEventType().name());
        return json;
    }
}
