/*
 * Holds one reference to another process diagram inside a simulation scenario and exposes it
 * through the generic bean property machinery. The scenario creates it, adds it to its list and
 * sets itself as owner through internalSetScenario; remove asks that scenario to drop it again.
 * The single property bpdRef can be reached by name, is written to and read from a "bpdRef" child
 * element, is reported as a dependency, and is rewritten when its reference is remapped. Each
 * override calls the superclass first, so inherited properties and dependencies come before this
 * one.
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
 * A further process diagram simulated with a simulation scenario.
 */
public class BPDSimulationBpdRefImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Owning scenario, or null when detached; with null, getDiagram returns null and remove does
     * nothing. The scenario sets it when it adds this object, and again on each clone.
     */
    private BPDSimulationScenarioImpl scenario;
    protected Reference<POType.BPD> bpdRef;

    BPDSimulationBpdRefImpl(BPDObjectIdImpl id, BPDSimulationScenarioImpl scenario) {
        super(id);
        this.scenario = scenario;
    }

    public String getElementName() {
        return "additionalBPD";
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

    public Reference<POType.BPD> getBpdRef() {
        return bpdRef;
    }

    public void setBpdRef(Reference<POType.BPD> bpdRef) {
        Object oldValue = this.bpdRef;
        this.bpdRef = bpdRef;
        // Passes the old and new reference so listeners can see what changed.
        firePropertyChange("bpdRef", oldValue, bpdRef);
    }

    /**
     * Takes this out of its scenario.
     */
    public void remove() {
        if (scenario != null) {
            // The scenario fires a removal event only if this object was in its list; this
            // scenario field stays set afterwards.
            scenario.removeAdditionalBPD(this);
        }
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection the superclass returns, so that collection must be modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("bpdRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("bpdRef".equals(propertyName)) {
            return getBpdRef();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("bpdRef".equals(propertyName)) {
            // Unchecked cast: any Reference is accepted whatever its type parameter, while a value
            // of another class throws ClassCastException.
            setBpdRef((Reference<POType.BPD>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A null reference writes no child, and reading such XML leaves bpdRef as it was.
        if (bpdRef != null) {
            Element child = new Element("bpdRef");
            XMLHelper.toXML(child, bpdRef);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("bpdRef");
        if (child != null) {
            // Assigned directly rather than through setBpdRef, so loading from XML fires no
            // property change.
            bpdRef = XMLHelper.referenceFromXML(POType.BPD, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (bpdRef != null) {
            // The location is the caller's prefix plus the property name, e.g. a prefix of "x."
            // gives "x.bpdRef".
            l.add(new PODependency(sourceId, location + "bpdRef", bpdRef));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Remaps only when the current reference is a key of the map; goes through setBpdRef so
        // listeners are told. The result is true if either this or the superclass changed
        // something.
        if (bpdRef != null && dependencyUpdates.containsKey(bpdRef)) {
            setBpdRef(POType.BPD.cast(dependencyUpdates.get(bpdRef)));
            rc = true;
        }
        return rc;
    }
}
