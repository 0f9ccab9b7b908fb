package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.util.UserModel;
import com.gartaro.langutil.collections.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The simulation scenario that generating historical data runs on the server: the scenario and
 * its diagrams and profiles, worked out on the client and sent along.
 */
public class GHDSimulationScenarioContext extends SimulationScenarioContext {
    private static final long serialVersionUID = 1L;

    private final SimulationScenario scenario;
    private final Map<Pair<VersioningContext, Reference<POType.BPD>>, String> diagramsAndProfiles;

    public GHDSimulationScenarioContext(SimulationScenario scenario,
            Map<Pair<VersioningContext, Reference<POType.BPD>>, String> diagramsAndProfiles) {
        this.scenario = scenario;
        // The map is copied, so later changes to the caller's map do not show here. LinkedHashMap
        // keeps the caller's iteration order.
        this.diagramsAndProfiles = new LinkedHashMap<Pair<VersioningContext, Reference<POType.BPD>>, String>(diagramsAndProfiles);
    }

    public SimulationScenario getScenario() {
        return scenario;
    }

    public Map<Pair<VersioningContext, Reference<POType.BPD>>, String> enumerateDiagramsAndProfiles() {
        // Returns the internal map. Changes made through it change this context.
        return diagramsAndProfiles;
    }

    /** The generated data names no users of its own. */
    public UserModel getUserModel() {
        // Returns a new UserModel on every call.
        return new UserModel();
    }
}
