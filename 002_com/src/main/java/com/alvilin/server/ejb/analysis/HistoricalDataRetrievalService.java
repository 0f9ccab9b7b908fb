/*
 * Declares the remote EJB interface for reading historical analysis data: change and step-progress
 * histories, performance searches, link counts and histories, and participant, group and user-id
 * lookups. Because it extends EJBObject, clients call it through a container stub, and each method
 * declares RemoteException beside AlraNoException.
 */
package com.alvilin.server.ejb.analysis;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.LinkHistory;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface HistoricalDataRetrievalService extends EJBObject
{
  public Map<String,List<DataChangeRecord>> getDataChangeHistory(DataChangeRetrievalParameters params)
    throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Takes the same parameter type as getDataChangeHistory, but returns one StepProgressRecord per
   * BigDecimal key instead of a list of records per String key.
   */
  public Map<BigDecimal,StepProgressRecord> getStepProgressHistory(DataChangeRetrievalParameters params)
    throws RemoteException, AlraNoException, AlraNoException;

  public PerformanceDataRecord executePerformanceDataSearch(PerformanceDataRetrievalParameters params)
    throws RemoteException, AlraNoException, AlraNoException;

  String getUpgradeSnapshotId() throws RemoteException, AlraNoException, AlraNoException;

  /**
   * The branch is given both by process and branch names and by a typed BPDInstance ID; the result
   * maps String keys to Integer counts.
   */
  Map<String, Integer> getLinkCounts(String processName, String branchName, ID<POType.BPDInstance> branchTOID) throws RemoteException, AlraNoException, AlraNoException;

  List<LinkHistory> getLinkHistory(ID<POType.BPDInstance> branchID) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Each participant ID maps to a pair of versioning context and participant reference. The result
   * type is nested in the client delegate class, so client and server share that one type.
   */
  HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(Map<ID<POType.Participant>, Pair<VersioningContext, Reference<POType.Participant>>> participants, String bpdId) throws RemoteException, AlraNoException, AlraNoException;

  HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(String groupName) throws RemoteException, AlraNoException, AlraNoException;

  Map<Long, String> getUserIdMapping() throws RemoteException, AlraNoException, AlraNoException;
}
