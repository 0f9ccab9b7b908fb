/*
 * getModel builds a fresh HistoricalScenarioAEModel around the given persistence object on every
 * call, with no caching or lookup, for the generic LoadHandler.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.POType;

/**
 * LoadHandler for HistoricalScenario.
 *
 */
public class HistoricalScenarioLoadHandler extends LoadHandler<POType.HistoricalScenario, HistoricalScenario, HistoricalScenarioAEModel>

{	
	protected HistoricalScenarioAEModel getModel(HistoricalScenario po)
	{	
		return new HistoricalScenarioAEModel(po);
	}
}
