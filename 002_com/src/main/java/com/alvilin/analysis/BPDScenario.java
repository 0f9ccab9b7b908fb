package com.alvilin.analysis;

/**
 * A scenario of a BPD that its analysis runs on: a simulation (type 1), completed historical
 * instances (type 2) or in-flight instances (type 3).
 */
public interface BPDScenario {

    /**
     * Values of getScenarioType; AnalysisParameters returns only 2 or 3.
     */
    int SCENARIO_TYPE_SIMULATION = 1;
    int SCENARIO_TYPE_HISTORICAL = 2;
    int SCENARIO_TYPE_IN_FLIGHT = 3;

    String getName();

    void setName(String name);

    int getScenarioType();
}
