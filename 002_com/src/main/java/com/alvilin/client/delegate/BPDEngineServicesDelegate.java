package com.alvilin.client.delegate;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Quadruple;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.eventmgr.EventTargetFilter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;

/**
 * EJB Business Delegate interface for the Engine API.
 *
 */

@DelegateBean(jndiConstant="EJB_BPMN_ENGINE_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.bpd.BPDEngineServices")
public interface BPDEngineServicesDelegate extends AbstractDelegate {


	/**
	 * Variant with no parameter values, documents or reply handler.
	 */
	public  BPDInstanceId startBPD(VersioningContext versioningContext, Reference <POType.BPD> bpdRef) throws AlraNoException;

	public  BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef, Map<String, Object> parameterValues) throws AlraNoException;

	/**
	 * Overload that also passes an Axiom OMElement message and a reply handler alongside the
	 * parameters.
	 */
	public  BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef, Map<String, Object> params, OMElement message, BPDReplyHandler conductor) throws AlraNoException;

	/**
	 * Documents supplied here are passed along with the start request for the new instance.
	 */
	public  BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef, Map<String, Object> parameterValues,
            List<Document> documents) throws AlraNoException;

	public  BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef, Map<String, Object> parameterValues,
            List<Document> documents, BPDReplyHandler conductor) throws AlraNoException;

    /**
     * Starts the BPD at the given BpmnObjectId entry point rather than without one.
     */
    public BPDInstanceId startBPD(VersioningContext versioningContext, Reference<POType.BPD> bpdRef, BpmnObjectId entryPoint)
            throws AlraNoException;

	/**
	 * Activity ids are returned as BigDecimal, matching the numeric ids used throughout this
	 * interface.
	 */
	public Collection<BigDecimal> findActiveTasks(BPDInstanceId bpdInstanceId) throws AlraNoException;

	/**
	 * Reports an activity as finished. The output data map, correlation id and the scheduling and
	 * issue timestamps travel with the token identifying the execution.
	 */
	public void activityExecutionCompleted(BPDToken token, BigDecimal activityId, ID<POType.TWProcess> ucaJoin, Map<String, Object> outputData, BigDecimal correlationId, boolean isFastProcess, Timestamp schedulingTime, Timestamp issueTime) throws AlraNoException;

	/**
	 * Indicates that a long running process has thrown an exception.
	 * @param token the BPDToken acting as a global identifier for the activity execution.
	 * @param activityId the ordinal value for the activity
	 * @param exception an XML blob containing the exception details
	 * @param isFastProcess whether the activity has been configured to run in isolated or embedded mode
	 * @throws AlraNoException
	 */
	public void activityExecutionException(BPDToken token, BigDecimal activityId, Element exception, boolean isFastProcess, Timestamp schedulingTime, Timestamp issueTime) throws AlraNoException;

    /**
     * To complete an event signalling an error in the process
     * @param token the BPDToken acting as a global identifier for the activity execution.
     * @param activityId the ordinal value for the activity
     * @param errorCode String denotes the error code
     * @param payloadValue Object denotes the payload value
     * @param errorDescription String decribe the description of the error.
     * @throws AlraNoException
     */
    public void activityExecutionError(BPDToken token, BigDecimal activityId, String errorCode, Object payloadValue, String errorDescription, boolean isFastProcess, Timestamp schedulingTime, Timestamp issueTime) throws AlraNoException;

    /**
     * Delivers a message event for the UCA to targets selected by the filter, within the given
     * versioning context.
     */
    public void messageArrived(ID<POType.UCA> ucaId,
                               EventTargetFilter targetFilter,
                               VersioningContext versioningContext,
                               List<TWProcessParameter> params,
                               Map<String, Object> taskPayload) throws AlraNoException;

    /**
     * maxRecords and startIndex page through the matching instances.
     */
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter bpdFilter,
                                                          int maxRecords,
                                                          int startIndex)
    throws AlraNoException;

    /**
     * Describes the execution context of a BPD instance
     *
     * @param instanceId
     * @throws AlraNoException
     */
    public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId) throws AlraNoException;

    /**
     * Evaluate an output parameter on an event handler
     * @param instanceId Process instance id
     * @param elementId element id
     * @param expression expression to eval
     * @return value of running this event
     * @throws AlraNoException
     */
    public String evaluateExpression(BPDInstanceId instanceId, int elementId, String expression)
    throws AlraNoException;

    /**
     * Fires a named Timer attached to a target element
     * @param bpdInstanceId Process instance id
     * @param eventCatcherId element id of the target event catcher
     * @throws AlraNoException
     */
    public void fireAttachedTimer(BPDInstanceId bpdInstanceId, int eventCatcherId)
    throws AlraNoException;

    /**
     * Fire a general timer by ID
     * @param bpdInstanceId Process instance id
     * @param  timerGuid being thrown
     * @throws AlraNoException
     */
    public void fireTimer(BPDInstanceId bpdInstanceId, String timerGuid)
    throws AlraNoException;

    /**
     * Sends a process into its kill phase
     * @param bpdInstanceId Process instance id
     * @throws AlraNoException
     */
    public void terminateInstance(BPDInstanceId bpdInstanceId)
    throws AlraNoException;

    /**
     * Retry the failed process instance
     * @param bpdInstanceId Process instance id
     * @throws AlraNoException
     */
    public void resumeFailedInstance(BPDInstanceId bpdInstanceId)
    throws AlraNoException;

    /**
     * Single-argument delete. The two-argument overload below takes an explicit confirmation flag
     * for a forced delete.
     */
    public void deleteInstance(BPDInstanceId bpdInstanceId)
    throws AlraNoException;
    
    /**
     * Forcibly delete an instance.
     * @throws AlraNoException
     */
    public void deleteInstance(BPDInstanceId bpdInstanceId,
                               boolean areYouSureYouWantToDeleteThis)
    throws AlraNoException;


    /**
     * Suspends a running process.
     * @param bpdInstanceId the instance you want to suspend
     * @throws AlraNoException
     */
    public void suspendInstance(BPDInstanceId bpdInstanceId)throws AlraNoException;

    /**
     * Resumes a suspended process
     * @param bpdInstanceId the instance you want to resume
     * @throws AlraNoException
     */
    public void resumeInstance(BPDInstanceId bpdInstanceId)throws AlraNoException;

    /**
     * Each Quadruple pairs a snapshot id with a Long, a Boolean and an Integer whose meanings this
     * interface does not state.
     */
    public Collection<Quadruple<ID<POType.Snapshot>, Long, Boolean, Integer>> getRunningInstanceCounts()
            throws AlraNoException;

    /**
     * The name limits this to test use, because it removes every instance.
     */
    public void deleteAllInstancesForTestingOnly() throws AlraNoException;
 

    /**
     * Return all instance actions/states for a BPD instance
     * @throws AlraNoException
     */
    public List<BPDInstanceAction> findBPDInstanceActions(BPDInstanceId bpdInstanceId) throws AlraNoException;

    /**
     * Check if some instances exist with a given filter
     * @throws AlraNoException
     */
    public boolean existBPDInstances(BPDInstanceSearchFilter bpdFilter) throws AlraNoException;
    
    /**
     * Delete all orphan task scoped groups.
     * @throws AlraNoException
     */
    public void deleteOrphanTaskScopedTempGroups() throws AlraNoException;

    /**
     * @return the number of process instances on the server
     * @throws AlraNoException
     */
    public long getProcessInstancesCount() throws AlraNoException;

    /**
     * @return the number of task instances on the server
     * @throws AlraNoException
     */
    public long getTaskInstancesCount() throws AlraNoException;

    /**
     * @return the number of durable messages kept for event delivery on the server
     * @throws AlraNoException
     */
    public long getDurableMessagesCount() throws AlraNoException;
}
