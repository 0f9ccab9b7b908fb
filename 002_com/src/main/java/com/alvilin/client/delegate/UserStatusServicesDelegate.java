/*
 * Declares how a client reports its activity on a branch and reads what other clients are doing,
 * with two default methods built on the abstract calls. The short setClientActivityStatus wraps
 * its arguments into a ClientActivitySummary and forwards them to the full form with no known
 * sequences. getBranchActivitySummary reads the per-client map and rebuilds it so that every
 * summary's UUID matches its map key.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface UserStatusServicesDelegate extends AbstractDelegate {

    /**
     * knownClientSequences maps client strings to Integer sequences, and knownLibraryEventSequence
     * may be null; the default method below passes an empty map and null.
     */
    public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException;

    /**
     * Same exchange as setClientActivityStatus, paired with a WrappedState and run in a
     * VersioningContext.
     */
    public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(VersioningContext context, String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException;

    public Map<String, ClientActivitySummary> getClientActivitySummaries(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException;

    /**
     * Reports what this client does on a branch (nothing when branchId is null: the client leaves). Returns the
     * latest library event sequence and the latest activity event sequence (null when the reply does not tell it).
     */
    public default Pair<EventSequence, EventSequence> setClientActivityStatus(String clientUUID, ID<POType.Branch> branchId, boolean tip, Set<ID> editing, Set<ID> viewingOnly) throws BusinessDelegateException, AlraNoException {
        // The summary gets sequence -1 and a null user id. The constructor takes viewingOnly
        // before editing, which is the reverse of this method's parameter order.
        ClientActivitySummary summary = branchId == null ? null : new ClientActivitySummary(clientUUID, -1, branchId, tip, null, viewingOnly, editing);
        // Only the first element of the reply is used below; the returned client map is dropped.
        Pair<EventSequence, Map<String, ClientActivitySummary>> reply = setClientActivityStatus(clientUUID, summary, Collections.<String, Integer>emptyMap(), null);
        // A null reply gives a pair of two nulls.
        return Pair.create(reply == null ? null : reply.getFirst(), (EventSequence) null);
    }

    /** What the clients do on the branch, each summary carrying the UUID of its client. */
    public default BranchActivitySummary getBranchActivitySummary(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException {
        // Filled fresh instead of passing on the map that getClientActivitySummaries returned.
        Map<String, ClientActivitySummary> clients = new HashMap<String, ClientActivitySummary>();
        for (Map.Entry<String, ClientActivitySummary> e : getClientActivitySummaries(branchId).entrySet()) {
            ClientActivitySummary s = e.getValue();
            // If the key and the summary's own UUID differ, a copy is made with the key as its
            // UUID and all other fields kept; for example, key "c1" with a summary holding "c2"
            // becomes a summary for "c1".
            clients.put(e.getKey(), e.getKey().equals(s.getClientUUID()) ? s : new ClientActivitySummary(e.getKey(), s.getSequence(),
                    s.getBranchId(), s.isTip(), s.getUserId(), s.getViewingOnlyItems(), s.getEditingItems()));
        }
        // Built from the branch id, null as the second argument and the rebuilt map.
        return BranchActivitySummary.createImmutableInstance(branchId, null, clients);
    }
}
