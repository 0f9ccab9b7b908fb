/*
 * Holds the settings of one flow for one simulation scenario, namely the percentage of tokens that
 * take it. It belongs to a flow, which removes it on remove, and is tied to its scenario only by
 * storing that scenario's id. BPDSimulationScenarioImpl.getSimulationScenarioConfig finds a flow's
 * configuration for itself by reading the "owningSimulationScenarioId" property by name and
 * comparing it with its own id. Both properties go through the generic property methods and are
 * written to and read from child XML elements.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The settings of a flow for one simulation scenario: the percentage of the tokens that take it.
 */
public class BPDSimulationScenarioFlowConfigImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The flow owning this configuration; null makes getDiagram return null and remove do nothing.
     */
    private BPDFlowImpl flow;
    /**
     * Stored as an id rather than a scenario object; the scenario matches its configurations by
     * this value.
     */
    protected BpmnObjectId owningSimulationScenarioId;
    /**
     * Defaults to 0, so a new configuration writes a percentage of 0; set to null, no percentage
     * child is written.
     */
    protected Integer percentage = Integer.valueOf(0);

    public BPDSimulationScenarioFlowConfigImpl(BPDObjectIdImpl id, BPDFlowImpl flow) {
        super(id);
        this.flow = flow;
    }

    public String getElementName() {
        return "simulationScenarioConfig";
    }

    public BPDFlowImpl getFlow() {
        return flow;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return flow == null ? null : flow.getDiagram();
    }

    public BpmnObjectId getOwningSimulationScenarioId() {
        return owningSimulationScenarioId;
    }

    /**
     * Ties the configuration to the scenario it holds the settings for.
     */
    public void setOwningSimulationScenario(BPDSimulationScenario scenario) {
        BpmnObjectId oldValue = this.owningSimulationScenarioId;
        // A null scenario clears the tie and fires a change to null.
        this.owningSimulationScenarioId = scenario == null ? null : scenario.getBpmnId();
        firePropertyChange("owningSimulationScenarioId", oldValue, owningSimulationScenarioId);
    }

    /**
     * Takes the configuration off its flow.
     */
    public void remove() {
        if (flow != null) {
            flow.removeSimulationScenarioFlowConfig(this);
        }
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        Integer oldValue = this.percentage;
        this.percentage = percentage;
        firePropertyChange("percentage", oldValue, percentage);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("owningSimulationScenarioId");
        result.add("percentage");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("owningSimulationScenarioId".equals(propertyName)) {
            return getOwningSimulationScenarioId();
        }
        if ("percentage".equals(propertyName)) {
            return getPercentage();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Only the percentage can be set by name; owningSimulationScenarioId is read-only here and
        // changes through setOwningSimulationScenario or XML.
        if ("percentage".equals(propertyName)) {
            setPercentage((Integer) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (owningSimulationScenarioId != null) {
            Element child = new Element("owningSimulationScenarioId");
            XMLHelper.toXML(child, owningSimulationScenarioId);
            element.addContent(child);
        }
        Element child;
        if (percentage != null) {
            child = new Element("percentage");
            XMLHelper.toXML(child, percentage);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("owningSimulationScenarioId");
        if (child != null) {
            owningSimulationScenarioId = XMLHelper.bpmnObjectIdFromXML(child);
        }
        // A missing child keeps the current value, e.g. 0 for a fresh configuration.
        child = element.getChild("percentage");
        if (child != null) {
            percentage = XMLHelper.integerFromXML(child);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Adds nothing to the superclass copy, so the flow and the owning scenario id are whatever
        // that copy leaves.
        return (BPDSimulationScenarioFlowConfigImpl) super.clone();
    }
}
