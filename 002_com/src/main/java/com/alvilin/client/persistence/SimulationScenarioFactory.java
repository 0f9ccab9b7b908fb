/*
 * Hands out one shared factory for simulation scenarios. create and the no-argument
 * createSimulationScenario both give a new scenario with a freshly generated GUID, while
 * createSimulationScenario(false) returns one whose GUID is left unset for the caller to supply.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class SimulationScenarioFactory extends AbstractLibraryPOFactory<POType.SimulationScenario, SimulationScenario> {

    private static final SimulationScenarioFactory instance = new SimulationScenarioFactory();

    public static SimulationScenarioFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.SimulationScenario getPOType() {
        return POType.SimulationScenario;
    }

    @Override
    public SimulationScenario create() {
        return createSimulationScenario(true);
    }

    public SimulationScenario createSimulationScenario() {
        return create();
    }

    public SimulationScenario createSimulationScenario(boolean generateGuid) {
        SimulationScenario po = new SimulationScenario();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
