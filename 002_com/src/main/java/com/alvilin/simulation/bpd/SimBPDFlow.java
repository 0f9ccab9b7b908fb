package com.alvilin.simulation.bpd;

import com.alvilin.simulation.Flow;

/**
 * A sequence flow of a simulated diagram, from one flow object to another.
 */
public interface SimBPDFlow extends Flow, SimBPDProcessElement {
    /**
     * Source and target are the simulated flow objects, not the diagram's.
     */
    public SimBPDFlowObject getSource();

    public void setSource(SimBPDFlowObject source);

    public SimBPDFlowObject getTarget();

    public void setTarget(SimBPDFlowObject target);

    public void setPercentage(int percentage);

    public void setIsDefault(boolean isDefault);
}
