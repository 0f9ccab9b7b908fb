package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import java.util.List;

/**
 * A simulation scenario of a process diagram. The settings of each flow, activity and event for
 * the scenario are held by that object in a list of configurations, one per scenario.
 */
public interface BPDSimulationScenario extends BPDIdentifiable {

    /**
     * The scenario's name, which setName changes.
     */
    String getName();

    /**
     * The configuration of this scenario among the given ones, or null when there is none.
     */
    Object getSimulationScenarioConfig(List simulationScenarioConfigs);

    /**
     * Renaming may be refused with a BpmnException.
     */
    void setName(String name) throws BpmnException;
}
