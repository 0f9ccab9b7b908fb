/*
 * Loads a simulation scenario by wrapping the persisted scenario in a new
 * SimulationScenarioAEModel.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.POType;

public class SimulationScenarioLoadHandler extends LoadHandler<POType.SimulationScenario, SimulationScenario, SimulationScenarioAEModel> {

	@Override
	protected SimulationScenarioAEModel getModel(
			SimulationScenario po) {
		// Builds a new model on every call; none is cached here.
		return new SimulationScenarioAEModel(po);
	}

}
