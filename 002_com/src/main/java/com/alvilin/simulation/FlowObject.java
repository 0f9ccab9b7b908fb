package com.alvilin.simulation;

import java.util.List;
import java.util.Set;

/**
 * A node of a simulated process that tokens arrive at and leave along flows.
 */
public interface FlowObject {
    /**
     * Raw lists: nothing checks at compile time that they hold Flow objects.
     */
    public List getIncomingFlows();

    public List getOutgoingFlows();

    public void acceptToken(Flow incomingFlow, Token token);

    public boolean canTokenEverArrive(ProcessInstance instance, Set excludedFlows);

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows);
}
