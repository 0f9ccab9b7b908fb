package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/**
 * The splitting behaviour of a simulated gateway; the type says how tokens go out
 * (parallel, inclusive or exclusive).
 */
public interface Split extends SimBPDFlowObjectWorker {
    /**
     * The type code that decides how tokens leave the split.
     */
    public int getType();

    public void setType(int type);
}
