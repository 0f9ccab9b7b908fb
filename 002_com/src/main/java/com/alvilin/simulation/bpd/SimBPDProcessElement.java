package com.alvilin.simulation.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.simulation.Process;
import com.alvilin.simulation.Simulation;

/**
 * An element (flow object or flow) of a simulated process diagram, keyed by its diagram id.
 */
public interface SimBPDProcessElement {
    public void setId(BpmnObjectId id);

    /**
     * The factory sets a flow object's tracking id to its diagram object id, and a flow's to the
     * tracking id of the diagram flow.
     */
    public void setTrackingId(String trackingId);

    /** the id the element is tracked under on the timeline */
    public String getTrackingId();

    public Object getElementId();

    public BpmnObjectId getBpmnId();

    public String getName();

    public void setName(String name);

    public void setProcess(SimBPDProcess process);

    public Process getProcess();

    public SimBPDProcess getBPDProcess();

    public Simulation getSimulation();

    public void processStarted(SimBPDProcessInstance instance);

    public void processFinished(SimBPDProcessInstance instance);
}
