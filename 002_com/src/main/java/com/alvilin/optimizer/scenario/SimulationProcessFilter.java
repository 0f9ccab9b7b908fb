package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A process that a simulation scenario runs, with the simulation profile (scenario of the BPD) to
 * run it with.
 */
public class SimulationProcessFilter extends OptimizerProcessFilter {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_PROFILE = "profile"; //$NON-NLS-1$

    private String profile;

    public SimulationProcessFilter() {
    }

    public SimulationProcessFilter(ID<POType.BPD> bpdId) {
        super(bpdId);
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        String old = this.profile;
        this.profile = profile;
        firePropertyChange(PROPERTY_PROFILE, old, profile);
    }

    @Override
    public SimulationProcessFilter clone() throws CloneNotSupportedException {
        return (SimulationProcessFilter) super.clone();
    }
}
