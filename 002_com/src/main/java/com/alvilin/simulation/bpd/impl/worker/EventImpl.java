package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.data.analysis.Distribution;
import com.alvilin.simulation.Flow;
import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectWorkerImpl;
import com.alvilin.simulation.bpd.worker.Event;

import java.util.Set;

/**
 * Base of the simulated events: the type code and the firing time distribution. An event passes
 * the token straight on unless a subclass waits first.
 */
public abstract class EventImpl extends SimBPDFlowObjectWorkerImpl implements Event {
    private int type;
    private Distribution firingTimeDistribution;

    protected EventImpl(int type) {
        setType(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Distribution getFiringTimeDistribution() {
        return firingTimeDistribution;
    }

    public void setFiringTimeDistribution(Distribution distribution) {
        this.firingTimeDistribution = distribution;
    }

    /**
     * A delay drawn from the firing time distribution (in seconds) with the simulation's random
     * source, in milliseconds; no distribution, or a negative draw, gives no delay.
     */
    public long getFiringDelay() {
        // With no distribution the event fires at once.
        if (firingTimeDistribution == null) {
            return 0;
        }
        // The distribution uses the simulation's random source, so all of a run's draws come from
        // one source.
        firingTimeDistribution.setRandom(getSimulation().getRandom());
        // Draws are in seconds and the result is in whole milliseconds. For example, 2.5 gives
        // 2500, 0.0004 gives 0, and -0.3 is clamped to 0.
        return Math.max(0L, (long) (firingTimeDistribution.random() * 1000));
    }

    /**
     * The incoming flow makes no difference to an event.
     */
    public void startWork(SimBPDFlow incomingFlow, Token token) {
        startWork(token);
    }

    public void startWork(Token token) {
        // Start and finish are recorded together, so the event takes no time.
        trackFlowObjectStart(token);
        trackFlowObjectFinish(token, 0, 0);
        getFlowObject().flowOut(token, getOutgoingToken(token), true);
    }

    public boolean canEverProduceTokenOnFlow(ProcessInstance instance, Flow flow, Set excludedFlows) {
        // An event yields tokens only on its own outgoing flows, and only if a token can ever
        // arrive at it.
        return getFlowObject().getOutgoingFlows().contains(flow)
            && getFlowObject().canTokenEverArrive(instance, excludedFlows);
    }

    /**
     * Records a start or end event on the timeline as a zero-length traversal of the flow object,
     * with the delay that led to it as its total time.
     */
    protected void recordNonIntermediateEvent(Token token, SimBPDFlowObject flowObject, long delay) {
        // Start must be recorded before finish.
        flowObject.trackFlowObjectStart(token);
        flowObject.trackFlowObjectFinish(token, delay, 0);
    }
}
