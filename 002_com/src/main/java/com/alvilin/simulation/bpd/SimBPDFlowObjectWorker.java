package com.alvilin.simulation.bpd;

import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;

import java.util.Set;

/**
 * The behaviour of a simulated flow object (activity, event, gateway): what happens to a token
 * that arrives.
 */
public interface SimBPDFlowObjectWorker {
    /**
     * A join-split's split also points at its flow object, although only the join is that flow
     * object's worker.
     */
    public void setFlowObject(SimBPDFlowObject flowObject);

    public SimBPDFlowObject getFlowObject();

    /** A token arrives along the given flow. */
    public void startWork(SimBPDFlow incomingFlow, Token token);

    /** A token arrives without a flow. */
    public void startWork(Token token);

    public void cancelWork(Token incomingToken);

    public void processStarted(SimBPDProcessInstance instance);

    public void processFinished(SimBPDProcessInstance instance);

    /**
     * The excluded flows are left out of the check.
     */
    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows);

    public MultipleMetricSettings getMetricSettings();

    public void setMetricSettings(MultipleMetricSettings metricSettings);

    public SLATargetReference getSLATargetReference();
}
