package com.alvilin.client.event;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Collection;

/**
 * The activity of the clients on a branch changed: some clients left, one client's activity was
 * updated. Numbered in the branch's user activity event stream.
 */
public class BranchActivitySummaryChangeEvent extends DistributedEvent implements SequencedStateDeltaManager.SequencedEvent {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> branchId;
    private final EventSequence sequence;
    private final Collection<String> removedClients;
    private final ClientActivitySummary updatedClient;

    public BranchActivitySummaryChangeEvent(ID<POType.Branch> branchId, EventSequence sequence, Collection<String> removedClients,
            ClientActivitySummary updatedClient) {
        this.branchId = branchId;
        this.sequence = sequence;
        this.removedClients = removedClients;
        this.updatedClient = updatedClient;
    }

    public EventType getEventType() {
        return EventType.BranchActivitySummaryChangeEvent;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public EventSequence getSequence() {
        return sequence;
    }

    /** UUIDs of the clients no longer active on the branch. */
    public Collection<String> getRemovedClients() {
        return removedClients;
    }

    /** The client whose activity changed; null when none did. */
    public ClientActivitySummary getUpdatedClient() {
        return updatedClient;
    }

    public String toString() {
        return "BranchActivitySummaryChange(branchId=" + branchId + ", sequence=" + sequence + ", removed=" + removedClients
                + ", updated=" + updatedClient + ")";
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // branchId is left out of the JSON when null.
        if (branchId != null) json.put("branchId", ID.toExternalString(branchId));
        JSONArray removed = new JSONArray();
        // removedClients must not be null here, since addAll fails on null; an empty collection
        // gives an empty array.
        removed.addAll(removedClients);
        json.put("removedClients", removed);
        // updatedClient is left out of the JSON when no client changed. The sequence is never
        // written to the JSON form.
        if (updatedClient != null) json.put("updatedClient", updatedClient.toJSON());
        // Required by DistributedEvent: readers pick the concrete class from this name.
        json.put("eventType", getEventType().name());
        return json;
    }
}
