package com.alvilin.simulation;

/**
 * A unit of work the simulation runs at its scheduled time. Background jobs run only while
 * foreground work remains.
 */
public interface SimulationJob {
    public void execute(long time);

    /**
     * Once only background jobs are left queued, they are no longer run.
     */
    public boolean isBackground();
}
