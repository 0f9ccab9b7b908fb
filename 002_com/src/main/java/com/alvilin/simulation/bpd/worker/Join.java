package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/**
 * The joining behaviour of a simulated gateway; the type says which arriving tokens it waits for
 * (parallel, inclusive or exclusive).
 */
public interface Join extends SimBPDFlowObjectWorker {
    /**
     * The type code that decides which arriving tokens the join waits for.
     */
    public int getType();

    public void setType(int type);
}
