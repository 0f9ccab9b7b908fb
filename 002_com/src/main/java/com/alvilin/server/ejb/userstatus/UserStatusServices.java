/*
 * Remote EJB interface through which a client, named by a UUID string, reports its
 * ClientActivitySummary. The client gets back an EventSequence paired with a map of summaries by
 * String key. One variant also returns a WrappedState for a versioning context, and a third call
 * reads a branch's summaries.
 */
package com.alvilin.server.ejb.userstatus;

import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;
import com.ibm.bpm.pal.util.WrappedState;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the UserStatusServices bean.
 */
public interface UserStatusServices extends EJBObject {

    public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws RemoteException, AlraNoException;

    /**
     * Same inputs as setClientActivityStatus plus a VersioningContext; the result pairs a
     * WrappedState with the same kind of pair that setClientActivityStatus returns.
     */
    public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(VersioningContext context, String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws RemoteException, AlraNoException;

    public Map<String, ClientActivitySummary> getClientActivitySummaries(ID<POType.Branch> branchId) throws RemoteException, AlraNoException;
}
