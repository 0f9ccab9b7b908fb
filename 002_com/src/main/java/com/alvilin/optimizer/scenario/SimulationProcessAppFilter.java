/*
 * Binds a simulation scenario to a process app and the versioning context to run it at, set
 * through setProjectId and setVersioningContext of the superclass. The parent scenario is
 * transient, so it is dropped on serialization and is null after fromXML until setParent is
 * called.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.jdom.Element;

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

    private transient SimulationScenario parent;

    public SimulationScenario getParent() {
        return parent;
    }

    public void setParent(SimulationScenario parent) {
        this.parent = parent;
    }

    public static SimulationProcessAppFilter fromXML(Element element) {
        SimulationProcessAppFilter rc = new SimulationProcessAppFilter();
        // The superclass's fromXMLInternal reads the stored values into the new instance; this
        // class reads no XML elements of its own.
        rc.fromXMLInternal(element);
        return rc;
    }

    @Override
    public SimulationProcessAppFilter clone() throws CloneNotSupportedException {
        // Narrows the return type so callers get a SimulationProcessAppFilter without a cast.
        return (SimulationProcessAppFilter) super.clone();
    }
}
