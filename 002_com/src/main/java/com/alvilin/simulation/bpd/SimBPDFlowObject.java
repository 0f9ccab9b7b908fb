package com.alvilin.simulation.bpd;

import com.alvilin.simulation.FlowObject;
import com.alvilin.simulation.Token;

import java.util.List;

/**
 * A flow object of a simulated diagram. Its worker does the work when a token arrives; then the
 * token flows out along the outgoing flows.
 */
public interface SimBPDFlowObject extends FlowObject, SimBPDProcessElement {
    public void addIncomingFlow(SimBPDFlow flow);

    /** Flows from an attached event are kept out of the normal outgoing flows. */
    public void addOutgoingFlow(SimBPDFlow flow, boolean fromAttachedEvent);

    /** Takes a token that arrives without a flow (an event subprocess start). */
    public void acceptToken(Token token);

    public void setWorker(SimBPDFlowObjectWorker worker);

    public SimBPDFlowObjectWorker getWorker();

    public void flowOut(Token incomingToken, Token outgoingToken, boolean releaseToken);

    public void flowOut(Token incomingToken, Token outgoingToken, SimBPDFlow flow, boolean releaseToken);

    public void flowOut(Token incomingToken, Token outgoingToken, List flows, boolean releaseToken);

    public void consumeToken(Token incomingToken);

    /**
     * The outgoing flows that were not added from an attached event.
     */
    public List getNonEventOutgoingFlows();

    public SimBPDFlow getDefaultOutgoingFlow();

    public void trackFlowObjectStart(Token token);

    public void trackFlowObjectFinish(Token token, long totalTime, long execTime);

    /**
     * For tasks: also records the task id, the group it was assigned to and the user who did it.
     */
    public void trackFlowObjectFinish(Token token, long totalTime, long execTime, long taskId, String assignedGroup, long userId);
}
