/*
 * Extends the BPD filter with the name of the simulation profile to run the BPD with, and adds
 * that name to the XML the base class writes and reads. toXML writes the base element first and
 * then the profile, and fromXML reads the BPD id through the inherited fromXMLInternal before
 * reading the profile, so both directions handle the same two elements. The parent scenario is
 * transient and is not restored by fromXML.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

/**
 * A process that a simulation scenario runs, with the simulation profile (scenario of the BPD) to
 * run it with.
 */
public class SimulationProcessFilter extends OptimizerProcessFilter {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_PROFILE = "profile"; //$NON-NLS-1$

    /**
     * Null until set or read; toXML passes it to the exporter as is.
     */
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

    private transient SimulationScenario parent;

    public SimulationScenario getParent() {
        return parent;
    }

    public void setParent(SimulationScenario parent) {
        this.parent = parent;
    }

    /** Writes the BPD id and the profile as child elements. */
    @Override
    public void toXML(Element element) {
        super.toXML(element);
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROFILE, profile));
    }

    public static SimulationProcessFilter fromXML(Element element) {
        SimulationProcessFilter rc = new SimulationProcessFilter();
        rc.fromXMLInternal(element);
        // Assigned directly, so reading fires no property change for the profile.
        rc.profile = ExportImportUtil.getString(element, PROPERTY_PROFILE);
        return rc;
    }

    @Override
    public SimulationProcessFilter clone() throws CloneNotSupportedException {
        // Narrows the return type so callers get a SimulationProcessFilter without a cast.
        return (SimulationProcessFilter) super.clone();
    }
}
