package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public class BPDSimulationScenarioEventConfigImpl extends BPDBeanPropertiesWithIdImpl {
}
