package com.alvilin.server.ejb.userstatus;

import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What the clients are doing on a branch, by client UUID, as of a position in the branch's user
 * activity event stream. Instances cannot be changed.
 */
public final class BranchActivitySummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> branchId;
    private final EventSequence eventSequence;
    private final Map<String, ClientActivitySummary> clientActivityMap;

    /**
     * Private, so every instance comes from createImmutableInstance with a map already wrapped.
     */
    private BranchActivitySummary(ID<POType.Branch> branchId, EventSequence eventSequence, Map<String, ClientActivitySummary> clientActivityMap) {
        this.branchId = branchId;
        this.eventSequence = eventSequence;
        this.clientActivityMap = clientActivityMap;
    }

    /** A summary holding a copy of the given map. */
    public static BranchActivitySummary createImmutableInstance(ID<POType.Branch> branchId, EventSequence eventSequence,
            Map<String, ClientActivitySummary> clientActivities) {
        // The copy keeps later changes to the caller's map out; the summaries in it are shared,
        // not copied. A null map throws.
        return new BranchActivitySummary(branchId, eventSequence,
                Collections.unmodifiableMap(new HashMap<String, ClientActivitySummary>(clientActivities)));
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public EventSequence getEventSequence() {
        return eventSequence;
    }

    /** The activities by client UUID; cannot be changed. */
    public Map<String, ClientActivitySummary> getClientActivityMap() {
        return clientActivityMap;
    }

    public Collection<ClientActivitySummary> getAllClientActivities() {
        // A read-only view of the wrapped map; removing through it throws.
        return clientActivityMap.values();
    }

    /** The activity of the client; null when it is not active on the branch. */
    public ClientActivitySummary getClientActivity(String clientUUID) {
        // A null UUID is a legal HashMap key and simply finds nothing unless one was stored under
        // null.
        return clientActivityMap.get(clientUUID);
    }

    public String toString() {
        return "BranchActivitySummary(branchId=" + branchId + ", sequence=" + eventSequence + ", clients=" + clientActivityMap.values() + ")";
    }
}
