package com.alvilin.simulation;

import java.util.Set;

/**
 * A simulated process: a definition the simulation creates instances of.
 */
public interface Process {
    public String getName();

    public Simulation getSimulation();

    /** the guid of the process definition, as tracked on the timeline */
    public String getProcessGuid();

    /** the id of the snapshot the process definition comes from */
    public String getSnapshotId();

    /**
     * Raw Set; its elements are not type-checked at compile time.
     */
    public Set getInstances();
}
