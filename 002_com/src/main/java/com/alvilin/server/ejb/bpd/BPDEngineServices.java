/*
 * Remote EJB interface through which clients drive the BPD runtime: starting instances, reporting
 * how each task activity ended, delivering messages, searching and describing instances, firing
 * timers, and suspending, resuming, terminating or deleting an instance. Because it extends
 * EJBObject, arguments and results pass by value across the call, and each method can fail with
 * RemoteException as well as AlraNoException. startBPD returns the BPDInstanceId that many later
 * calls take as their first argument, while task outcomes are reported by a BPDToken plus a
 * BigDecimal task id.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Quadruple;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.eventmgr.EventTargetFilter;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;

public interface BPDEngineServices extends EJBObject {
    /**
     * Each startBPD overload starts a new instance of the referenced BPD and returns
     * its id; the longer overloads add start parameters, documents, a request element, a reply
     * handler or a specific start event.
     */
    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The parameter values are typed as Object, but as arguments of a remote call each value must
     * be serializable (or a remote object), or the call cannot be marshalled.
     */
    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef,
                                  Map<String, Object> parameters)
    		throws RemoteException, AlraNoException, AlraNoException;

	/**
	 * The only overload that takes an Axiom OMElement. It passes that request element together
	 * with a reply handler, as the documents overload further down does with its list of
	 * documents.
	 */
	public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef,
                                  Map<String, Object> parameters, OMElement request, BPDReplyHandler replyHandler)
        throws RemoteException, AlraNoException, AlraNoException;

    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef,
                                  Map<String, Object> parameters, List<Document> documents)
    		throws RemoteException, AlraNoException, AlraNoException;

    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef,
  								  Map<String, Object> parameters, List<Document> documents, BPDReplyHandler replyHandler)
        throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Unlike the other overloads, this one takes no parameter map. The BpmnObjectId names the
     * start event to begin from.
     */
    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef,
                                  BpmnObjectId startEventId)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The task ids come back as BigDecimal, the same type that the three activityExecution
     * callbacks take as taskId.
     */
    public Collection<BigDecimal> findActiveTasks(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * One of three outcome reports for a task, along with activityExecutionException and
     * activityExecutionError. Each names the task by its BPDToken and taskId and carries the start
     * and finish timestamps of the run. This one also passes the output variables, the TWProcess
     * id and a node id.
     */
    public void activityExecutionCompleted(BPDToken taskToken, BigDecimal taskId, ID<POType.TWProcess> id, Map<String, Object> variables,
    																					BigDecimal nodeId, boolean replyCaptured,
                                                                                       Timestamp executionStarted,
                                                                                       Timestamp executionFinished)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The exception outcome carries its details as a JDOM Element, which must also serialize
     * across the remote call.
     */
    public void activityExecutionException(BPDToken taskToken, BigDecimal taskId, Element exceptionDetails, boolean exceptionCaptured,
                                           Timestamp executionStarted, Timestamp executionFinished)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The error outcome carries an error code, detail text and errorData typed as Object.
     * errorData must be serializable for the remote call to succeed.
     */
    public void activityExecutionError(BPDToken taskToken, BigDecimal taskId, String errorCode, Object errorData,
                                       String details, boolean errorCaptured,
                                       Timestamp executionStarted, Timestamp executionFinished)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Delivers an incoming message; the filter selects which event targets receive the parameters
     * and the message data.
     */
    public void messageArrived(ID<POType.UCA> ucaId, EventTargetFilter filter, VersioningContext  versioningContext, List<TWProcessParameter> parameters,
    																					Map<String, Object> messageData)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * maxRecords (the page size) and startIndex (the index of the page's first match) page through
     * the matches, so callers request successive windows rather than the full list.
     */
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter searchFilter, int maxRecords, int startIndex)
    		throws RemoteException, AlraNoException, AlraNoException;

    public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * treeNodeId selects the execution tree node whose context the expression is evaluated in.
     */
    public String evaluateExpression(BPDInstanceId instanceId, int treeNodeId, String expression)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * treeNodeId is the execution tree node of the attached timer to fire; fireTimer instead picks a
     * timer by node name.
     */
    public void fireAttachedTimer(BPDInstanceId instanceId, int treeNodeId)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void fireTimer(BPDInstanceId instanceId, String timerNodeName)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void terminateInstance(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void resumeFailedInstance(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void deleteInstance(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The removeTasks flag is the only difference from the one-argument deleteInstance.
     */
    public void deleteInstance(BPDInstanceId instanceId, boolean removeTasks)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void suspendInstance(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void resumeInstance(BPDInstanceId instanceId)
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Each Quadruple begins with a snapshot id. The interface types the other three members only
     * as a Long, a Boolean and an Integer.
     */
    public Collection<Quadruple<ID<POType.Snapshot>, Long, Boolean, Integer>>  getRunningInstanceCounts()
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes no arguments, so nothing limits it to a snapshot, filter or instance.
     */
    public void deleteAllInstancesForTestingOnly() 
    		throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns serializable BPDInstanceAction values. Each holds the instance id, a context node
     * id, a flow object id, a name and a description.
     */
    public List<BPDInstanceAction> findBPDInstanceActions(BPDInstanceId instanceId)
    	throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes the same filter type as findBPDInstances but returns only a boolean, so a caller that
     * needs only to know whether any instance matches does not have to page through the results.
     */
    public boolean existBPDInstances(BPDInstanceSearchFilter searchFilter)
    		throws RemoteException, AlraNoException, AlraNoException;

    public void deleteOrphanTaskScopedTempGroups()
    		throws RemoteException, AlraNoException, AlraNoException;

    /** The number of process instances. */
    public long getProcessInstancesCount()
    		throws RemoteException, AlraNoException;

    /** The number of task instances. */
    public long getTaskInstancesCount()
    		throws RemoteException, AlraNoException;

    /** The number of durable messages kept for event delivery. */
    public long getDurableMessagesCount()
    		throws RemoteException, AlraNoException;
}
