package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public class BPDSimulationScenarioActivityConfigImpl extends BPDBeanPropertiesWithIdImpl {
}
