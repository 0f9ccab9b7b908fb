/*
 * Base for flow-object behaviours. It holds a back reference to the flow object, set through
 * setFlowObject from SimBPDFlowObjectImpl.setWorker, a lazily created map of per-process-instance
 * state, and the metric settings the flow object reads when it tracks metrics. The tracking
 * helpers forward to the flow object, so start and finish of a traversal share the id kept on the
 * token. Most hooks do nothing by default; processFinished clears the instance's stored state, so
 * subclasses that override it should keep that call.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class SimBPDFlowObjectWorkerImpl implements SimBPDFlowObjectWorker
{
    private SimBPDFlowObject flowObject;
    /**
     * Created on first put and keyed by ProcessInstance in a HashMap, so lookups depend on that
     * type's equals and hashCode.
     */
    private Map instanceState;
    private MultipleMetricSettings metricSettings;

    public void setFlowObject(SimBPDFlowObject flowObject)
    {
        this.flowObject = flowObject;
    }

    public SimBPDFlowObject getFlowObject()
    {
        return flowObject;
    }

    protected Simulation getSimulation()
    {
        // Throws NullPointerException if called before setFlowObject.
        return flowObject.getSimulation();
    }

    protected void assertion(final boolean condition, final String key)
    {
        SimulationImpl.assertion(condition, key);
    }

    protected void assertion(final boolean condition, final String key, Object... args)
    {
        SimulationImpl.assertion(condition, key, args);
    }

    // Cancels any pending work for the token; does nothing by default.
    public void cancelWork(Token incomingToken)
    {
    }

    /**
     * Returns the token to place on outgoing flows; by default the incoming token itself
     */
    protected Token getOutgoingToken(Token inToken)
    {
        return inToken;
    }

    protected void putInstanceState(final ProcessInstance instance, final Object state)
    {
        if (instanceState == null)
        {
            // The map is created on first use; a later put for the same instance replaces the
            // earlier state.
            instanceState = new HashMap();
        }
        instanceState.put(instance, state);
    }

    protected Object getInstanceState(final ProcessInstance instance)
    {
        // Returns null both when nothing was stored and when null was stored, so the two cases
        // cannot be told apart.
        if (instanceState != null)
        {
            return instanceState.get(instance);
        }
        return null;
    }

    protected void removeInstanceState(final ProcessInstance instance)
    {
        if (instanceState != null)
        {
            instanceState.remove(instance);
        }
    }

    public void processStarted(SimBPDProcessInstance instance)
    {
    }

    public void processFinished(SimBPDProcessInstance instance)
    {
        // Drops the finished instance's entry so the map does not keep state for completed
        // instances.
        removeInstanceState(instance);
    }

    protected void trackFlowObjectStart(Token token)
    {
        // Must run before either finish helper for the same token, since finish reads the id
        // stored here.
        getFlowObject().trackFlowObjectStart(token);
    }

    protected void trackFlowObjectFinish(Token token,
                                      long totalTime_clock,
                                      long execTimeClock)
    {
        getFlowObject().trackFlowObjectFinish(token, totalTime_clock, execTimeClock);
    }

    protected void trackFlowObjectFinish(Token token,
                                      long totalTime_clock,
                                      long execTimeClock,
                                      long taskId,
                                      String assignedGroup,
                                      long userId)
    {
       getFlowObject().trackFlowObjectFinish(token, totalTime_clock, execTimeClock, taskId, assignedGroup, userId);
    }

    public void startWork(final Token token) {
    }

     public MultipleMetricSettings getMetricSettings() {
        return metricSettings;
    }

    public void setMetricSettings(MultipleMetricSettings multipleMetricSettings) {
        // Read by the flow object's trackMetrics; while it is null, no metrics or SLA traversals
        // are reported for this object.
        this.metricSettings = multipleMetricSettings;
    }

    public SLATargetReference getSLATargetReference()
    {
        // This default returns null, and the flow object passes that value to
        // MetricRuntime.evaluateTraversalMetrics.
        return null;
    }
}
