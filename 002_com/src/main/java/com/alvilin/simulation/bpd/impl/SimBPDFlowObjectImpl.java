/*
 * Models a node in a simulated process graph. It takes tokens from incoming flows, hands them to a
 * pluggable worker, and places outgoing tokens on outgoing flows. addIncomingFlow and
 * addOutgoingFlow register flows and point each flow's target or source back at this object, and
 * setWorker must be called before any token arrives. acceptToken registers the token as active on
 * its process instance, runs the subclass hook and starts the worker. The worker later calls a
 * flowOut overload or consumeToken; when the incoming token is released, it is deactivated and
 * untracked. Start and finish tracking share a per-traversal id stored on the token, which ties
 * together the timeline events, metric values and SLA threshold traversals sent to the
 * simulation's timeline sink.
 */
package com.alvilin.simulation.bpd.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.BPDSimulation;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Flow Object are. EndEvents, Activities (Task, SubProcess), Gateways.
 * Normal Flow (Sequence) Token to Token Mapping, Split Token to Token Mapping are derived from attributes of Flows.
 */
public class SimBPDFlowObjectImpl extends SimBPDProcessElementImpl implements SimBPDFlowObject
{
    /**
     * Private identity key under which trackFlowObjectStart stores the traversal id on a token and
     * trackFlowObjectFinish removes it; because the key is a private instance, only this class can
     * read or clear that entry.
     */
    private static final Object ITEM_INSTANCE_ID_TOKEN_KEY = new Object();
    private List incomingFlows = new ArrayList();
    /**
     * Every outgoing flow, including those from attached events; getDefaultOutgoingFlow searches
     * this list.
     */
    private List outgoingFlows = new ArrayList();
    private List nonEventOutgoingFlows = new ArrayList();   // All flows except those from an event catcher
    /**
     * Filled in lazily by getDefaultOutgoingFlow, never by the add methods.
     */
    private SimBPDFlow defaultOutgoingFlow;
    /**
     * Null until setWorker runs; both acceptToken overloads assert it is set.
     */
    private SimBPDFlowObjectWorker worker;

    /**
     * Returns the backing list itself, so a caller that changes it changes this object's flow set.
     */
    public List getIncomingFlows()
    {
        return incomingFlows;
    }

    public List getOutgoingFlows() {
        return outgoingFlows;
    }

    /**
     * No duplicate check is made, so adding the same flow twice lists it twice, and
     * canTokenEverArrive would check it twice.
     */
    public void addIncomingFlow(final SimBPDFlow flowImpl)
    {
        flowImpl.setTarget(this);
        incomingFlows.add(flowImpl);
    }

    /**
     * A flow from an attached event goes only into outgoingFlows, so the three-argument flowOut
     * never places tokens on it; it can still be chosen as the default flow.
     */
    public void addOutgoingFlow(final SimBPDFlow flowImpl, boolean fromAttachedEvent)
    {
        flowImpl.setSource(this);
        outgoingFlows.add(flowImpl);
        if (!fromAttachedEvent) nonEventOutgoingFlows.add(flowImpl);
    }

    /**
     * @see com.alvilin.simulation.FlowObject#acceptToken(com.alvilin.simulation.Flow, com.alvilin.simulation.Token)
     */
    public void acceptToken(final Flow incomingFlow, final Token token)
    {
        // The worker runs last, so by the time it calls flowOut or consumeToken, the token is
        // already active on its instance and gone from the incoming flow.
        assertion(incomingFlows.contains(incomingFlow), "TokenFromUnexpectedFlow");
        assertion(worker != null, "ObjectNoBehaviour");

        trackToken(token);
        incomingFlow.removeToken(token);
        tokenInNotification(token);
        getWorker().startWork((SimBPDFlow)incomingFlow, token);
    }

    /**
     * For tokens that arrive without a flow: there is no flow membership check and nothing is
     * removed from a flow.
     */
    public void acceptToken(Token token)
    {
        assertion(worker != null, "ObjectNoBehaviour");

        trackToken(token);
        tokenInNotification(token);
        getWorker().startWork(token);
    }

    /**
     * The link is made in both directions, so the worker can reach this object's simulation and
     * tracking methods.
     */
    public void setWorker(SimBPDFlowObjectWorker worker)
    {
        this.worker = worker;
        worker.setFlowObject(this);
    }

    /**
     * Control Flow Token Out Mapping
     */
    public void flowOut(Token incomingToken, Token outgoingToken, boolean releaseToken) {
        // Sends the same outgoingToken to every non-event outgoing flow; with none, the incoming
        // token is consumed when releaseToken is true.
        flowOut(incomingToken, outgoingToken, nonEventOutgoingFlows, releaseToken);
    }

    /**
     * Control Flow Token Out Mapping.
     * Map Token to give Flow.  For Example used by gateway behavior.
     */
    public void flowOut(Token incomingToken, Token outgoingToken, SimBPDFlow flow, boolean releaseToken) {
        // Unlike the list overload, this one does not check for emptiness: it always notifies and
        // places, then deactivates and untracks the incoming token only if releaseToken is true.
        tokenOutNotification(incomingToken, outgoingToken, releaseToken);
        flow.placeToken(outgoingToken);
        if (releaseToken) {
            incomingToken.deactivate();
            unTrackToken(incomingToken);
        }
    }

    /**
     * Control Flow Token Out Mapping.
     * For example used by Split behavior.
     */
    public void flowOut(Token incomingToken, Token outgoingToken, List flows, boolean releaseToken)
    {
        // Check if any outgoing flow connections
        Iterator it = flows.iterator();
        // With no flows there is no out-notification; the incoming token is consumed if
        // releaseToken is true, and otherwise it stays active and tracked.
        if (!it.hasNext())
        {
            // Terminated.
            if (releaseToken)
                consumeToken(incomingToken);
            return;
        }

        // The notification fires once per call, not once per flow, and the same token object goes
        // on each flow; with three flows, outgoingToken is placed three times.
        tokenOutNotification(incomingToken, outgoingToken, releaseToken);
        for (; it.hasNext();)
        {
            SimBPDFlow flow = (SimBPDFlow) it.next();
            flow.placeToken(outgoingToken);
        }
        if (releaseToken)
        {
            incomingToken.deactivate();
            unTrackToken(incomingToken);
        }
    }

    /**
     * The token is deactivated before the hook runs but is still on its instance's active list
     * until unTrackToken.
     */
    public void consumeToken(Token incomingToken)
    {
        incomingToken.deactivate();
        tokenConsumedNotification(incomingToken);
        unTrackToken(incomingToken);
    }

    public SimBPDFlowObjectWorker getWorker()
    {
        return worker;
    }

    // All flows except those from an event catcher
    public List getNonEventOutgoingFlows()
    {
        return nonEventOutgoingFlows;
    }

    /**
     * The first flow in registration order with isDefault set wins; if none has it, the field
     * stays null and every later call searches again.
     */
    public SimBPDFlow getDefaultOutgoingFlow()
    {
        if (defaultOutgoingFlow == null)
        {
            for (Iterator it = outgoingFlows.iterator(); it.hasNext();)
            {
                SimBPDFlow flow = (SimBPDFlow) it.next();
                if (flow.isDefault())
                {
                    defaultOutgoingFlow = flow;
                    break;
                }
            }
        }
        return defaultOutgoingFlow;
    }

    /**
     * Empty hooks for subclasses, called from acceptToken, from flowOut and from consumeToken
     * respectively.
     */
    protected void tokenInNotification(Token token)
    {
    }

    /**
     * flowObjectComplete receives the releaseToken value given to flowOut.
     */
    protected void tokenOutNotification(Token token, Token outgoingToken, boolean flowObjectComplete) {
    }

    protected void tokenConsumedNotification(Token token)
    {
    }

    /**
     * The element is notified first, then the worker; both methods need a worker to be set, or
     * they throw NullPointerException.
     */
    public void processStarted(SimBPDProcessInstance instance)
    {
        super.processStarted(instance);
        worker.processStarted(instance);
    }

    public void processFinished(SimBPDProcessInstance instance)
    {
        super.processFinished(instance);
        // For workers built on SimBPDFlowObjectWorkerImpl, this drops the worker's stored state
        // for the instance.
        worker.processFinished(instance);
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows)
    {
        // Whether a token can leave on a given flow depends only on the worker's behaviour.
        return worker.canEverProduceTokenOnFlow(instance, flow, excludedFlows);
    }

    public boolean canTokenEverArrive(ProcessInstance instance, Set excludedFlows)
    {
        // True as soon as any incoming flow can still carry a token.
        boolean rc = false;
        // The loop stops at the first flow that can still carry a token; with no incoming flows it
        // never runs and false is returned.
        for (Iterator it = getIncomingFlows().iterator(); !rc && it.hasNext();)
        {
            Flow flow = (Flow) it.next();
            rc = flow.canTokenEverFlow(instance, excludedFlows);
        }
        return rc;
    }

    /**
     * Must be paired with a later trackFlowObjectFinish on the same token; a second start before
     * the finish overwrites the stored id, so the first traversal's id is lost.
     */
    @Override
    public void trackFlowObjectStart(Token token)
    {
        ((SimBPDProcessInstanceImpl)token.getInstance()).incrementExecutionCount(getBpmnId());
        // A fresh id is requested from the simulation under the FLOW_OBJECT_TRAVERSAL_ID name for
        // each traversal.
        long itemInstanceId = getSimulation().newId("FLOW_OBJECT_TRAVERSAL_ID");
        token.putValue(ITEM_INSTANCE_ID_TOKEN_KEY, itemInstanceId);
        trackFlowObjectStart(token, itemInstanceId);
    }

    /**
     *
     * @param token
     * @param itemInstanceId - unique id of this traversal of the flow object
     */
    protected void trackFlowObjectStart(Token token, long itemInstanceId)
    {
        // The root instance supplies the top-level process identity, while the local guid and
        // snapshot come from this element's own process, so an element inside a subprocess reports
        // both.
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        String processGuid = instance.getRootInstance().getProcess().getProcessGuid();
        String processSnapshotId = instance.getRootInstance().getProcess().getSnapshotId();
        String localProcessGuid = getBPDProcess().getProcessGuid();
        String processItemId = getTrackingId();
        getSimulation().getTimelineSink().processItemStarted(getSimulation().getCurrentTime(),
                                                             processGuid,
                                                             processSnapshotId,
                                                             instance.getId(),
                                                             itemInstanceId,
                                                             localProcessGuid,
                                                             processItemId,
                                                             getBPDProcess().getSnapshotId());
    }

    /**
     * Non-task objects pass 0 for the task and user ids and null for the group.
     */
    public final void trackFlowObjectFinish(Token token, long totalTime, long execTime)
    {
        trackFlowObjectFinish(token, totalTime, execTime, 0, null, 0);
    }

    public final void trackFlowObjectFinish(Token token,
                                      long totalTime_clock,
                                      long execTimeClock,
                                      long taskId,
                                      String assignedGroup,
                                      long userId)
    {
        // Requires an earlier start on this token; otherwise the removed value is null and
        // unboxing it throws NullPointerException. Because the value is removed, a second finish
        // for the same traversal fails the same way.
        long itemInstanceId = (Long)token.removeValue(ITEM_INSTANCE_ID_TOKEN_KEY);
        trackFlowObjectFinish(token, itemInstanceId, totalTime_clock, execTimeClock, taskId, assignedGroup, userId);
    }

    /**
     * @param token
     * @param itemInstanceId - unique id of this traversal of the flow object
     * @param totalTime_clock
     * @param execTimeClock
     * @param taskId
     * @param assignedGroup
     * @param userId
     */
    protected void trackFlowObjectFinish(Token token,
                                         long itemInstanceId,
                                         long totalTime_clock,
                                         long execTimeClock,
                                         long taskId,
                                         String assignedGroup,
                                         long userId)
    {
        // Reports completion with the clock total time, then evaluates metrics with SLA checks
        // enabled, under the same traversal id as the start event.
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        String processGuid = instance.getRootInstance().getProcess().getProcessGuid();
        String processSnapshotId = instance.getRootInstance().getProcess().getSnapshotId();
        String localProcessGuid = getBPDProcess().getProcessGuid();
        String processItemId = getTrackingId();
        getSimulation().getTimelineSink().processItemCompleted(getSimulation().getCurrentTime(),
                                                               processGuid,
                                                               processSnapshotId,
                                                               instance.getId(),
                                                               itemInstanceId,
                                                               localProcessGuid,
                                                               processItemId,
                                                               totalTime_clock,
                                                               getBPDProcess().getSnapshotId());
        trackMetrics(token, totalTime_clock, execTimeClock, itemInstanceId, taskId, assignedGroup, userId, true);
    }

    /**
     * Evaluates the worker's traversal metrics and reports metric values and SLA threshold
     * traversals to the timeline sink.
     * @param token
     * @param totalTimeClock
     * @param execTimeClock
     * @param itemInstanceId
     * @param taskId - pass 0 if not applicable
     * @param assignedGroup - pass null if not applicable
     * @param userId - pass 0 for not applicable
     * @param evaluateSLA
     */
    public void trackMetrics(Token token,
                             long totalTimeClock,
                             long execTimeClock,
                             long itemInstanceId,
                             long taskId,
                             String assignedGroup,
                             long userId,
                             boolean evaluateSLA)
    {
        // Only resolves the token's process instance and delegates.
        SimBPDProcessInstance instance = (SimBPDProcessInstance) token.getInstance();
        trackMetrics(instance, totalTimeClock, execTimeClock, itemInstanceId, taskId, assignedGroup, userId, evaluateSLA);
    }


    /**
     * @param instance
     * @param totalTimeClock
     * @param execTimeClock
     * @param itemInstanceId
     * @param taskId
     * @param assignedGroup
     * @param userId
     * @param evaluateSLA
     */
    public void trackMetrics(final SimBPDProcessInstance instance,
                             final long totalTimeClock,
                             final long execTimeClock,
                             long itemInstanceId,
                             long taskId,
                             String assignedGroup,
                             long userId,
                             boolean evaluateSLA)
    {
        // Metrics are looked up by the root process's versioning context together with the
        // dependency path from the root to the local process.
        VersioningContext rootContext =
            ((SimBPDProcess) instance.getRootInstance().getProcess()).getRootVersioningContext();
        final DependencyPath pathToLocal =
            ((SimBPDProcess) instance.getProcess()).getReferenceFromRoot().getDependencyPath();
        final MetricRuntime.SortedMetrics metrics =
            ((BPDSimulation) getSimulation()).getSortedMetrics(rootContext, pathToLocal);
        // When evaluateSLA is false, the NONE mapping is used, so the environment returns SLAs
        // from that mapping rather than the root's.
        final MetricRuntime.SLAMetricMapping slaMetricMapping =
            evaluateSLA ? ((BPDSimulation) getSimulation()).getSLAMetricMapping(rootContext) : MetricRuntime.SLAMetricMapping.NONE;
        MultipleMetricSettings mms = getWorker().getMetricSettings();
        // Without metric settings on the worker, nothing is evaluated or reported.
        if (mms != null) {
            MetricRuntime.Environment env = new MetricRuntime.EnvironmentAdapter() {
                public MetricRuntime.SortedMetrics getSortedMetrics()
                {
                    return metrics;
                }

                public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(
                    Reference<POType.Metric> localMetricRef)
                {
                    return slaMetricMapping.getSLAs(pathToLocal, localMetricRef);
                }

                // Warnings raised during evaluation are dropped.
                public void warn(String message)
                {
                }

                public BigDecimal evaluateParametricScript(String scriptText, BigDecimal optThreshold)
                {
                    // The script text is ignored. A null threshold gives 0. Otherwise the
                    // threshold is truncated by intValue: with a threshold of 2.7 (read as 2), an
                    // execution count of 3 gives 1 and a count of 2 gives 0.
                    if (optThreshold == null) {
                        return BigDecimal.valueOf(0);
                    } else {
                        // 1 once the execution count exceeds the threshold, otherwise 0
                        int executionCount = instance.getExecutionCount(SimBPDFlowObjectImpl.this.getBpmnId());
                        if (executionCount > optThreshold.intValue()) {
                            return BigDecimal.valueOf(1);
                        } else {
                            return BigDecimal.valueOf(0);
                        }
                    }
                }

                public BigDecimal evaluateScript(String script)
                {
                    // scripts are not evaluated during simulation
                    return null;
                }

                public long getCurrentTime()
                {
                    // The current time is the simulation clock, not wall-clock time.
                    return getSimulation().getCurrentTime();
                }
            };
            // The calendar and work variants are set to the clock values, so all three time bases
            // see the same numbers; for example, a total of 5000 gives 5000 for clock, calendar
            // and work alike.
            long evalTotalTimeClock = totalTimeClock;
            long evalTotalTimeCalendar = totalTimeClock;
            long evalTotalTimeWork = totalTimeClock;
            long evalExecTimeClock = execTimeClock;
            long evalExecTimeCalendar = execTimeClock;
            long evalExecTimeWork = execTimeClock;
            // SLA threshold traversals are deferred until all metric values have been reported.
            List<Runnable> traversals = CollectionsFactory.newArrayList(3);
            // Metric values go to trackMetricValue at once, while SLA traversals are only queued
            // in traversals for the loop below.
            MetricRuntime.evaluateTraversalMetrics(env, getWorker().getSLATargetReference(), mms,
                evalExecTimeClock, evalExecTimeCalendar, evalExecTimeWork,
                evalTotalTimeClock, evalTotalTimeCalendar, evalTotalTimeWork,
                new MetricRuntime.MetricSink() {
                    public void metricValue(Metric metric, BigDecimal value)
                    {
                        trackMetricValue(metric, value);
                    }

                    public void metricThresholdSLATraversal(final VersionedPOWrapper<POType.SLA, SLA> slaWrapper,
                                                            final double violationLevel,
                                                            final Metric metric,
                                                            final BigDecimal targetValue,
                                                            final BigDecimal value)
                    {
                        traversals.add(new Runnable() {
                            public void run()
                            {
                                trackThresholdSLATraversal(instance, itemInstanceId, slaWrapper, violationLevel, metric, targetValue, value, taskId, assignedGroup, userId);
                            }
                        });
                    }
                });
            // Queued traversals are reported in the order the metric runtime produced them.
            for (Iterator it = traversals.iterator(); it.hasNext();) {
                Runnable run = (Runnable) it.next();
                run.run();
            }
        }
    }

    public void trackThresholdSLATraversal(SimBPDProcessInstance instance,
                                           long itemInstanceId,
                                           VersionedPOWrapper<POType.SLA, SLA> slaWrapper,
                                           double violationLevel,
                                           Metric metric,
                                           BigDecimal targetValue,
                                           BigDecimal value,
                                           long taskId, String assignedGroup, long userId)
    {
        // The instance id here comes from the root instance, whereas start and finish events use
        // the current instance's id.
        long instanceId = instance.getRootInstance().getId();
        String processGuid = instance.getRootInstance().getProcess().getProcessGuid();
        String processSnapshotId = instance.getRootInstance().getProcess().getSnapshotId();
        String localProcessGuid = getBPDProcess().getProcessGuid();
        String processItemId = getTrackingId();
        String rootSnapshotId = ((SimBPDProcess) instance.getRootInstance().getProcess()).getRootSnapshotId();
        // The violation flag comes from MetricRuntime.isViolation(violationLevel), and the metric
        // value is sent as a double.
        getSimulation().getTimelineSink().processItemSLAThresholdTraversal(getSimulation().getCurrentTime(),
                                                                    processGuid,
                                                                    processSnapshotId,
                                                                    instanceId,
                                                                    itemInstanceId,
                                                                    localProcessGuid,
                                                                    processItemId,
                                                                    assignedGroup,
                                                                    userId,
                                                                    slaWrapper.getPo().getGuid(),
                                                                    metric.getGuid(),
                                                                    MetricRuntime.isViolation(violationLevel),
                                                                    value.doubleValue(),
                                                                    getBPDProcess().getSnapshotId(),
                                                                    rootSnapshotId);
    }

    protected void trackMetricValue(Metric metric, BigDecimal value)
    {
        // Each metric value is reported as business data under the metric's tracking name.
        getSimulation().getTimelineSink().businessData(MetricRuntime.getTrackingName(metric),
                                                       3,
                                                       value);
    }
}
