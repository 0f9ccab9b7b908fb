package com.alvilin.optimizer.scenario;

import com.alvilin.optimizer.scenario.util.UserModel;

/**
 * A scenario that the optimizer computes results for: a simulation run or a selection of
 * historical data, with the users and participant groups its events refer to.
 */
public interface ScenarioContext {

    /**
     * Tells which kind of scenario getScenario returns; simulation contexts answer false here and
     * true below.
     */
    boolean isHistorical();

    boolean isSimulation();

    /** The scenario (a HistoricalScenario or a SimulationScenario). */
    Object getScenario();

    /** The users and participant groups that the events of the scenario refer to. */
    UserModel getUserModel();
}
