package com.alvilin.simulation.bpd.worker;

/**
 * A simulated intermediate event in the flow: the token waits for the firing delay, unless the
 * event is not simulated, and then flows on.
 */
public interface IntermediateEvent extends Event {
    /** Intermediate event type codes are in the 2000 range, between start and end events. */
    static final int TYPE_NORMAL = 2000;

    /**
     * false: the token passes without waiting for the firing delay.
     */
    public void setSimulate(boolean simulate);

    public boolean getSimulate();
}
