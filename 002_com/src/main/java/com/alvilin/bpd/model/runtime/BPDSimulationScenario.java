package com.alvilin.bpd.model.runtime;

public interface BPDSimulationScenario extends BPDIdentifiable {
}
