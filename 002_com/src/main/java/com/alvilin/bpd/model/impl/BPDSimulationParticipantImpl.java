/*
 * Holds one reference to a participant (a team) inside a simulation scenario, wired into the
 * generic bean property machinery. The scenario creates it and registers itself as owner through
 * internalSetScenario; remove asks that scenario to take it out of its list. The property
 * participantRef can be read and set by name, is written to and read from a "participantRef" child
 * element, is reported as a dependency, and is replaced when the dependency map remaps it. Every
 * override calls the superclass first, so inherited properties are handled before this one.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A team taking part in a simulation scenario.
 */
public class BPDSimulationParticipantImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Owning scenario, or null when detached; then getDiagram returns null and remove is a no-op.
     * Set again by the scenario on add and on clone.
     */
    private BPDSimulationScenarioImpl scenario;
    protected Reference<POType.Participant> participantRef;

    BPDSimulationParticipantImpl(BPDObjectIdImpl id, BPDSimulationScenarioImpl scenario) {
        super(id);
        this.scenario = scenario;
    }

    public String getElementName() {
        return "participant";
    }

    public BPDSimulationScenarioImpl getScenario() {
        return scenario;
    }

    void internalSetScenario(BPDSimulationScenarioImpl scenario) {
        this.scenario = scenario;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return scenario == null ? null : scenario.getDiagram();
    }

    public Reference<POType.Participant> getParticipantRef() {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef) {
        Object oldValue = this.participantRef;
        this.participantRef = participantRef;
        // The old value goes with the event so listeners can compare both references.
        firePropertyChange("participantRef", oldValue, participantRef);
    }

    /**
     * Takes this out of its scenario.
     */
    public void remove() {
        if (scenario != null) {
            // The scenario fires a removal event only when this participant was actually in its
            // list; this field is not cleared.
            scenario.removeParticipant(this);
        }
    }

    public Collection<String> getPropertyNames() {
        // Extends the superclass's collection in place, so that collection must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add("participantRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("participantRef".equals(propertyName)) {
            return getParticipantRef();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("participantRef".equals(propertyName)) {
            // Unchecked cast: any Reference passes, whatever its type parameter; a value of
            // another class throws ClassCastException.
            setParticipantRef((Reference<POType.Participant>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // No child is written for a null reference; reading such XML then leaves the field
        // unchanged.
        if (participantRef != null) {
            Element child = new Element("participantRef");
            XMLHelper.toXML(child, participantRef);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("participantRef");
        if (child != null) {
            // Set directly instead of through setParticipantRef, so reading XML fires no property
            // change.
            participantRef = XMLHelper.referenceFromXML(POType.Participant, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (participantRef != null) {
            // Location is the caller's prefix followed by the property name, e.g. prefix "p."
            // gives "p.participantRef".
            l.add(new PODependency(sourceId, location + "participantRef", participantRef));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Replaced only when the current reference is a key of the map, through the setter so
        // listeners hear of it. Returns true if this or the superclass changed anything.
        if (participantRef != null && dependencyUpdates.containsKey(participantRef)) {
            setParticipantRef(POType.Participant.cast(dependencyUpdates.get(participantRef)));
            rc = true;
        }
        return rc;
    }
}
