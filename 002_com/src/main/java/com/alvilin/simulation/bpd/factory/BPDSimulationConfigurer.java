package com.alvilin.simulation.bpd.factory;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;

import java.util.Collection;

/**
 * Sets up a whole simulation: which top-level processes take part (built through the factory),
 * and the worker pools of the participants.
 */
public interface BPDSimulationConfigurer {
    /**
     * Builds the top-level processes of the simulation with the factory's getTopLevelProcess and
     * returns them.
     */
    public Collection configureCrossProcessSimulation(BPDSimulationFactory factory, Simulation simulation)
        throws BPDSimulationConfigurationException;

    /**
     * Called once per participant id, the first time an activity that takes worker time is built
     * in a lane with that participant. The pool is shared by every such activity.
     */
    public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool workerPool, ID<POType.Participant> id)
        throws BPDSimulationConfigurationException;
}
