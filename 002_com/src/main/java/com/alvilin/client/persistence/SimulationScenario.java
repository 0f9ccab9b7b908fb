package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SimulationScenarioAutoGen;

public class SimulationScenario extends SimulationScenarioAutoGen {}
