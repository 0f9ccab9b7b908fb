package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A process app whose processes a simulation scenario runs, at the given snapshot or branch tip.
 */
public class SimulationProcessAppFilter extends OptimizerProcessAppFilter {
    private static final long serialVersionUID = 1L;

    public SimulationProcessAppFilter() {
    }

    public SimulationProcessAppFilter(ID<POType.Project> projectId, VersioningContext context) {
        setProjectId(projectId);
        setVersioningContext(context);
    }

    @Override
    public SimulationProcessAppFilter clone() throws CloneNotSupportedException {
        return (SimulationProcessAppFilter) super.clone();
    }
}
