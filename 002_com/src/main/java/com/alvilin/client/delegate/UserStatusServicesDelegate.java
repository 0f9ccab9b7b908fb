package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import java.util.Map;

public interface UserStatusServicesDelegate extends AbstractDelegate {

    public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException;

    public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(VersioningContext context, String clientUUID, ClientActivitySummary activitySummary, Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws BusinessDelegateException, AlraNoException;

    public Map<String, ClientActivitySummary> getClientActivitySummaries(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException;
}
