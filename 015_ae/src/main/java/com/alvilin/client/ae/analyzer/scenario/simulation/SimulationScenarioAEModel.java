package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * Editor model for a simulation scenario.
 * 
 * 
 */
public class SimulationScenarioAEModel implements AEEditorModel<POType.SimulationScenario> {

    /**
     * Editor model that wraps one SimulationScenario.
     */
    public static final String SIMULATION_SCENARIO_MODEL_TYPE = "SimulationScenario";

    private SimulationScenario scenario;

    public SimulationScenarioAEModel(SimulationScenario scenario) {
        this.scenario = scenario;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.model.AEEditorModel#getModelObject()
     */
    public TWModelObject getModelObject() {
        return scenario;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.model.AEEditorModel#getModelType()
     */
    public String getModelType() {
        return SIMULATION_SCENARIO_MODEL_TYPE;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.model.AEEditorModel#getId()
     */
    public Object getId() {
        // Before a scenario has an id, the scenario object itself is the identity, so editors of
        // different unsaved scenarios are kept apart.
        if (scenario.getId() != null) {
            return scenario.getId();
        } else {
            // no id yet, so treat this as an uncommitted instance
            return scenario;
        }
    }

    /**
     * @return the scenario
     */
    public SimulationScenario getSimulationScenario() {
        return scenario;
    }

    /**
     * @param scenario the scenario to set
     */
    public void setSimulationScenario(SimulationScenario scenario) {
        this.scenario = scenario;
    }

    public String getName() {
        return scenario.getName();
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.model.AEEditorModel#setModelObject(com.alvilin.client.persistence.common.TWModelObject)
     */
    public void setModelObject(TWModelObject model) {
        // The cast fails with ClassCastException for any model object that is not a
        // SimulationScenario.
        this.scenario = (SimulationScenario)model;
    }
}
