/*
 * Common base for simulated process elements. It holds the BPMN id, tracking id and name, and the
 * owning process through which the simulation is reached. trackToken and unTrackToken add a token
 * to and remove it from the active set of the token's process instance, and subclasses call them
 * as tokens enter and leave. setProcess must be called before getSimulation or the tracking calls
 * that depend on it.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessElement;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.logging.Logger;

/**
 * Simulation implementation (BPD Element)
 */
public class SimBPDProcessElementImpl implements SimBPDProcessElement
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SimBPDProcessElementImpl.class.getName();

    private BpmnObjectId id;
    private String trackingId;
    private SimBPDProcess process;
    private String name;


    public void setId(BpmnObjectId id)
    {
        this.id = id;
    }

    public void setTrackingId(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public String getTrackingId()
    {
        return trackingId;
    }

    public Object getElementId()
    {
        // Returns the same object as getBpmnId, typed as Object.
        return id;
    }

    public BpmnObjectId getBpmnId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProcess(SimBPDProcess process)
    {
        this.process = process;
    }

    public com.alvilin.simulation.Process getProcess()
    {
        return process;
    }

    public SimBPDProcess getBPDProcess()
    {
        return process;
    }

    public Simulation getSimulation()
    {
        // Throws NullPointerException if setProcess has not been called.
        return process.getSimulation();
    }

    protected void assertion(final boolean condition, final String key)
    {
        // The element name is passed along so that a failed assertion can name this element; it
        // may be null if setName was never called.
        SimulationImpl.assertionName(condition, key, name);
    }


    protected void trackToken(Token token)
    {
        // The token's instance must be a SimBPDProcessInstance, or the cast throws
        // ClassCastException; every trackToken should be balanced by an unTrackToken.
        SimBPDProcessInstance processInstance = (SimBPDProcessInstance) token.getInstance();
        processInstance.addActiveToken(token);
    }

    protected void unTrackToken(Token token)
    {
        SimBPDProcessInstance processInstance = (SimBPDProcessInstance) token.getInstance();
        processInstance.removeActiveToken(token);
    }

    public void processStarted(SimBPDProcessInstance instance) {
    }

    public void processFinished(SimBPDProcessInstance instance) {
    }
}
