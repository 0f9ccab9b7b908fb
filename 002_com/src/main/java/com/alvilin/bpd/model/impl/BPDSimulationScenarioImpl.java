package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDSimulationScenario;

public class BPDSimulationScenarioImpl extends BPDBeanPropertiesWithIdImpl implements BPDSimulationScenario {
}
