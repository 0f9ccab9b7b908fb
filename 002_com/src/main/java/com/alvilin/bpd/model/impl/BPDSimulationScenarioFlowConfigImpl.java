package com.alvilin.bpd.model.impl;

public class BPDSimulationScenarioFlowConfigImpl extends BPDBeanPropertiesWithIdImpl {
}
