package com.alvilin.simulation;

/**
 * A job that drives the simulation: the run goes on while foreground jobs are queued.
 */
public abstract class ForegroundSimulationJob implements SimulationJob {
    /**
     * Subclasses keep this false; SimulationJob says how background jobs are run.
     */
    public boolean isBackground() {
        return false;
    }
}
