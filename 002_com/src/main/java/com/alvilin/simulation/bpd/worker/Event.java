package com.alvilin.simulation.bpd.worker;

import com.alvilin.data.analysis.Distribution;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/**
 * The behaviour of a simulated event. The type code tells start (1000s), intermediate and end
 * (3000s) events apart; the firing time distribution gives the delay before the event fires.
 */
public interface Event extends SimBPDFlowObjectWorker {
    /**
     * The type code, in the range of the event's kind.
     */
    public int getType();

    public void setType(int type);

    /**
     * EventImpl reads draws from this distribution as seconds.
     */
    public Distribution getFiringTimeDistribution();

    public void setFiringTimeDistribution(Distribution distribution);

    /** a delay drawn from the firing time distribution */
    public long getFiringDelay();
}
