/*
 * Holds the per-scenario settings of one event: the scenario it belongs to, whether and how the
 * event is simulated, and a list of firing-time distributions. The plain settings go through the
 * generic property-by-name methods and the propertiesToXML and propertiesFromXML pair, while the
 * distribution list is not among the property names and is saved and loaded only through the two
 * visitChildren methods. Reading the distributions through getExecTimeDistributionsWithDefault or
 * the generic getter may create a default list as a side effect. Cloning copies the list and
 * points its owner at the clone.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDDataDistributionListImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.data.analysis.NormalDistribution;
import com.alvilin.data.analysis.Range;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.UniformDistribution;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The settings of an event for one simulation scenario: whether it is simulated, the distribution
 * of its firing time and, for an event attached to an activity, how its firing is simulated.
 */
public class BPDSimulationScenarioEventConfigImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The owning event; it is used for the diagram lookup and for remove, and stays the same
     * object in a clone.
     */
    private BPDEventImpl event;
    protected BpmnObjectId owningSimulationScenarioId;
    /**
     * These defaults also stand whenever loading finds no child for a setting, because
     * propertiesFromXML only overwrites values it finds.
     */
    protected Boolean includeInSimulation = Boolean.TRUE;
    protected Boolean realSimulationWhenAttached = Boolean.FALSE;
    protected Boolean simulateUsingFiringTimeWhenAttached = Boolean.TRUE;
    /**
     * Zero until set; the setter and the XML reader store any Integer without checking a range.
     */
    protected Integer percentageFiredWhenAttached = Integer.valueOf(0);
    /**
     * Null until set, loaded from XML or filled by getExecTimeDistributionsWithDefault.
     */
    protected BPDDataDistributionListImpl execTimeDistributions;

    public BPDSimulationScenarioEventConfigImpl(BPDObjectIdImpl id, BPDEventImpl event) {
        super(id);
        this.event = event;
    }

    public String getElementName() {
        return "simulationScenarioConfig";
    }

    public BPDEventImpl getEvent() {
        return event;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        // Returns null while the configuration has no event.
        return event == null ? null : event.getDiagram();
    }

    public BpmnObjectId getOwningSimulationScenarioId() {
        return owningSimulationScenarioId;
    }

    /**
     * Ties the configuration to the scenario it holds the settings for.
     */
    public void setOwningSimulationScenario(BPDSimulationScenario scenario) {
        // Only the scenario's id is kept, not the scenario object; passing null clears it.
        BpmnObjectId oldValue = this.owningSimulationScenarioId;
        this.owningSimulationScenarioId = scenario == null ? null : scenario.getBpmnId();
        firePropertyChange("owningSimulationScenarioId", oldValue, owningSimulationScenarioId);
    }

    /**
     * Takes the configuration off its event.
     */
    public void remove() {
        // With no event there is nothing to detach from, so the call does nothing.
        if (event != null) {
            event.removeSimulationScenarioEventConfig(this);
        }
    }

    public Boolean getIncludeInSimulation() {
        return includeInSimulation;
    }

    public void setIncludeInSimulation(Boolean includeInSimulation) {
        Boolean oldValue = this.includeInSimulation;
        this.includeInSimulation = includeInSimulation;
        firePropertyChange("includeInSimulation", oldValue, includeInSimulation);
    }

    public Boolean getRealSimulationWhenAttached() {
        return realSimulationWhenAttached;
    }

    public void setRealSimulationWhenAttached(Boolean realSimulationWhenAttached) {
        Boolean oldValue = this.realSimulationWhenAttached;
        this.realSimulationWhenAttached = realSimulationWhenAttached;
        firePropertyChange("realSimulationWhenAttached", oldValue, realSimulationWhenAttached);
    }

    public Boolean getSimulateUsingFiringTimeWhenAttached() {
        return simulateUsingFiringTimeWhenAttached;
    }

    public void setSimulateUsingFiringTimeWhenAttached(Boolean simulateUsingFiringTimeWhenAttached) {
        Boolean oldValue = this.simulateUsingFiringTimeWhenAttached;
        this.simulateUsingFiringTimeWhenAttached = simulateUsingFiringTimeWhenAttached;
        firePropertyChange("simulateUsingFiringTimeWhenAttached", oldValue, simulateUsingFiringTimeWhenAttached);
    }

    public Integer getPercentageFiredWhenAttached() {
        return percentageFiredWhenAttached;
    }

    public void setPercentageFiredWhenAttached(Integer percentageFiredWhenAttached) {
        Integer oldValue = this.percentageFiredWhenAttached;
        this.percentageFiredWhenAttached = percentageFiredWhenAttached;
        firePropertyChange("percentageFiredWhenAttached", oldValue, percentageFiredWhenAttached);
    }

    /**
     * The distributions of the firing time, or null when none was set.
     */
    public BPDDataDistributionList getExecTimeDistributions() {
        return execTimeDistributions;
    }

    public void setExecTimeDistributions(BPDDataDistributionList execTimeDistributions) {
        BPDDataDistributionList oldValue = this.execTimeDistributions;
        // The cast requires the implementation class, so any other BPDDataDistributionList
        // implementation throws ClassCastException; null clears the list.
        this.execTimeDistributions = (BPDDataDistributionListImpl) execTimeDistributions;
        if (this.execTimeDistributions != null) {
            // Taking ownership ties the new list to this configuration; a null list has no owner
            // to set.
            this.execTimeDistributions.internalSetOwner(this);
        }
        // The event reports the argument rather than the field, which is the same object after the
        // cast.
        firePropertyChange("execTimeDistributions", oldValue, execTimeDistributions);
    }

    /**
     * The distributions of the firing time; when none was set, a fixed, a uniform and a normal
     * distribution of zero time are made, the fixed one selected.
     */
    public BPDDataDistributionList getExecTimeDistributionsWithDefault() {
        // An empty list is treated the same as a missing one, so a list whose distributions were
        // all removed is replaced by a new default list.
        if (execTimeDistributions == null || execTimeDistributions.getDistributions().isEmpty()) {
            BPDDataDistributionListImpl list = new BPDDataDistributionListImpl(this);
            BPDDataDistribution fixed = list.addDataDistribution();
            // The fixed distribution is a single value of 0.0; the uniform one spans 0.0 to 0.0
            // and the normal one has 0.0 for both arguments with the same range, so every choice
            // gives zero time until edited.
            fixed.setDistribution(new SingleValue(0.0));
            list.addDataDistribution().setDistribution(new UniformDistribution(new Range(0.0, 0.0)));
            list.addDataDistribution().setDistribution(new NormalDistribution(0.0, 0.0, new Range(0.0, 0.0)));
            // Selecting the fixed entry makes the zero single value the active distribution.
            list.setSelectedDistributionId(fixed.getBpmnId());
            // The default is stored straight into the field without firing a property change, so a
            // later read returns this same list.
            execTimeDistributions = list;
        }
        return execTimeDistributions;
    }

    public Collection<String> getPropertyNames() {
        // The distribution list is not listed here; it is reached through getPropertyValue and the
        // visitChildren methods.
        Collection<String> result = super.getPropertyNames();
        result.add("owningSimulationScenarioId");
        result.add("includeInSimulation");
        result.add("realSimulationWhenAttached");
        result.add("simulateUsingFiringTimeWhenAttached");
        result.add("percentageFiredWhenAttached");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("owningSimulationScenarioId".equals(propertyName)) {
            return getOwningSimulationScenarioId();
        }
        if ("includeInSimulation".equals(propertyName)) {
            return getIncludeInSimulation();
        }
        if ("realSimulationWhenAttached".equals(propertyName)) {
            return getRealSimulationWhenAttached();
        }
        if ("simulateUsingFiringTimeWhenAttached".equals(propertyName)) {
            return getSimulateUsingFiringTimeWhenAttached();
        }
        if ("percentageFiredWhenAttached".equals(propertyName)) {
            return getPercentageFiredWhenAttached();
        }
        // Both names return the defaulted list, so reading either may create and store the default
        // distributions.
        if ("execTimeDistributions".equals(propertyName) || "execTimeDistributionsWithDefault".equals(propertyName)) {
            return getExecTimeDistributionsWithDefault();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // owningSimulationScenarioId and the distribution list are not handled here and go to the
        // superclass; they are set through their own setters.
        if ("includeInSimulation".equals(propertyName)) {
            setIncludeInSimulation((Boolean) propertyValue);
            return true;
        }
        if ("realSimulationWhenAttached".equals(propertyName)) {
            setRealSimulationWhenAttached((Boolean) propertyValue);
            return true;
        }
        if ("simulateUsingFiringTimeWhenAttached".equals(propertyName)) {
            setSimulateUsingFiringTimeWhenAttached((Boolean) propertyValue);
            return true;
        }
        if ("percentageFiredWhenAttached".equals(propertyName)) {
            // A value of another type throws ClassCastException; null is stored and then omitted
            // when saving.
            setPercentageFiredWhenAttached((Integer) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A configuration with no scenario writes no scenario child.
        if (owningSimulationScenarioId != null) {
            Element child = new Element("owningSimulationScenarioId");
            XMLHelper.toXML(child, owningSimulationScenarioId);
            element.addContent(child);
        }
        Element child;
        // A null setting is omitted, and on reload the field keeps its initializer default, e.g. a
        // null includeInSimulation comes back as TRUE in a new object.
        if (includeInSimulation != null) {
            child = new Element("includeInSimulation");
            XMLHelper.toXML(child, includeInSimulation);
            element.addContent(child);
        }
        if (realSimulationWhenAttached != null) {
            child = new Element("realSimulationWhenAttached");
            XMLHelper.toXML(child, realSimulationWhenAttached);
            element.addContent(child);
        }
        if (simulateUsingFiringTimeWhenAttached != null) {
            child = new Element("simulateUsingFiringTimeWhenAttached");
            XMLHelper.toXML(child, simulateUsingFiringTimeWhenAttached);
            element.addContent(child);
        }
        if (percentageFiredWhenAttached != null) {
            child = new Element("percentageFiredWhenAttached");
            XMLHelper.toXML(child, percentageFiredWhenAttached);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        // Each child is read independently, so any subset of settings may be present; the fields
        // are assigned without property change events.
        Element child = element.getChild("owningSimulationScenarioId");
        if (child != null) {
            owningSimulationScenarioId = XMLHelper.bpmnObjectIdFromXML(child);
        }
        child = element.getChild("includeInSimulation");
        if (child != null) {
            includeInSimulation = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("realSimulationWhenAttached");
        if (child != null) {
            realSimulationWhenAttached = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("simulateUsingFiringTimeWhenAttached");
        if (child != null) {
            simulateUsingFiringTimeWhenAttached = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("percentageFiredWhenAttached");
        if (child != null) {
            // A missing percentage leaves the current value, which is 0 for a new configuration.
            percentageFiredWhenAttached = XMLHelper.integerFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // With no list there is nothing to visit; the default list is not created here.
        if (execTimeDistributions != null) {
            execTimeDistributions.accept("execTimeDistributions", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        Element child = element.getChild("execTimeDistributions");
        if (child != null) {
            // The list is created only when the XML has a distributions child, so a load without
            // one leaves the field as it was.
            if (execTimeDistributions == null) {
                execTimeDistributions = new BPDDataDistributionListImpl(this);
            }
            // The visitor works relative to its parent element, so it is pointed at the list's
            // element during the visit and set back to this configuration's element afterwards.
            visitor.setParentElement(child);
            execTimeDistributions.accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // The superclass clone copies the fields shallowly, so the clone would otherwise share
        // this object's distribution list.
        BPDSimulationScenarioEventConfigImpl clone = (BPDSimulationScenarioEventConfigImpl) super.clone();
        if (execTimeDistributions != null) {
            clone.execTimeDistributions = (BPDDataDistributionListImpl) execTimeDistributions.clone();
            // The copied list is handed to the clone so its owner is the clone and not this
            // configuration.
            clone.execTimeDistributions.internalSetOwner(clone);
        }
        return clone;
    }
}
