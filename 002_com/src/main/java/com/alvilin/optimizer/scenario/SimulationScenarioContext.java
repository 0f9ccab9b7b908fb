package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.gartaro.langutil.collections.Pair;

import java.io.Serializable;
import java.util.Map;

/**
 * A simulation scenario to run: the scenario and the diagrams it runs, each with the simulation
 * profile to run it with.
 */
public abstract class SimulationScenarioContext implements ScenarioContext, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A simulation context is never historical; both answers are fixed here so subclasses need not
     * give them.
     */
    public boolean isHistorical() {
        return false;
    }

    public boolean isSimulation() {
        return true;
    }

    /**
     * Narrows ScenarioContext.getScenario to the simulation type, in line with isSimulation being
     * true.
     */
    public abstract SimulationScenario getScenario();

    /**
     * The diagrams the scenario runs, each given by a versioning context and a reference from it,
     * with the name of the simulation profile to run it with.
     */
    public abstract Map<Pair<VersioningContext, Reference<POType.BPD>>, String> enumerateDiagramsAndProfiles();
}
