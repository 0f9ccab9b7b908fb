/*
 * Holds one activity's settings for one simulation scenario: the id of the owning scenario,
 * whether a subprocess is simulated and under which scenario, and a list of execution time
 * distributions. The scalar settings go through the named-property methods and are saved as XML
 * child elements by propertiesToXML. The distribution list is saved and restored as a child object
 * by the visitChildren pair. Whenever a list is attached, created or cloned, it is pointed back at
 * this configuration as its owner. Reading through the defaulting getter fills in zero-time
 * defaults.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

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
 * The settings of an activity for one simulation scenario: the distribution of its execution
 * time and, for a subprocess, whether and under which scenario the subprocess is simulated.
 */
public class BPDSimulationScenarioActivityConfigImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The activity this configuration belongs to. It is fixed by the constructor and used by
     * getDiagram and remove.
     */
    private BPDActivityImpl activity;
    /**
     * Only the scenario's BPMN id is held. It is written to XML and reported as a property, but
     * setPropertyValue does not set it.
     */
    protected BpmnObjectId owningSimulationScenarioId;
    /**
     * Starts as FALSE, so a fresh configuration still writes a simulateSubProcess element.
     */
    protected Boolean simulateSubProcess = Boolean.FALSE;
    protected BpmnObjectId subProcessScenarioId = null;
    /**
     * Null until it is set or restored from XML.
     */
    protected BPDDataDistributionListImpl execTimeDistributions;

    public BPDSimulationScenarioActivityConfigImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id);
        this.activity = activity;
    }

    public String getElementName() {
        return "simulationScenarioConfig";
    }

    public BPDActivityImpl getActivity() {
        return activity;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return activity == null ? null : activity.getDiagram();
    }

    public BpmnObjectId getOwningSimulationScenarioId() {
        return owningSimulationScenarioId;
    }

    /**
     * Ties the configuration to the scenario it holds the settings for.
     */
    public void setOwningSimulationScenario(BPDSimulationScenario scenario) {
        BpmnObjectId oldValue = this.owningSimulationScenarioId;
        // A null scenario clears the id.
        this.owningSimulationScenarioId = scenario == null ? null : scenario.getBpmnId();
        firePropertyChange("owningSimulationScenarioId", oldValue, owningSimulationScenarioId);
    }

    /**
     * Takes the configuration off its activity.
     */
    public void remove() {
        // Without an activity the call does nothing. The activity field itself is never cleared
        // here.
        if (activity != null) {
            activity.removeSimulationScenarioActivityConfig(this);
        }
    }

    public Boolean getSimulateSubProcess() {
        return simulateSubProcess;
    }

    public void setSimulateSubProcess(Boolean simulateSubProcess) {
        Boolean oldValue = this.simulateSubProcess;
        this.simulateSubProcess = simulateSubProcess;
        firePropertyChange("simulateSubProcess", oldValue, simulateSubProcess);
    }

    public BpmnObjectId getSubProcessScenarioId() {
        return subProcessScenarioId;
    }

    public void setSubProcessScenarioId(BpmnObjectId subProcessScenarioId) {
        BpmnObjectId oldValue = this.subProcessScenarioId;
        this.subProcessScenarioId = subProcessScenarioId;
        firePropertyChange("subProcessScenarioId", oldValue, subProcessScenarioId);
    }

    /**
     * The distributions of the execution time, or null when none was set.
     */
    public BPDDataDistributionList getExecTimeDistributions() {
        return execTimeDistributions;
    }

    public void setExecTimeDistributions(BPDDataDistributionList execTimeDistributions) {
        BPDDataDistributionList oldValue = this.execTimeDistributions;
        // Because of the cast, only a BPDDataDistributionListImpl or null can be set; any other
        // implementation throws ClassCastException. The new list is then re-owned by this
        // configuration.
        this.execTimeDistributions = (BPDDataDistributionListImpl) execTimeDistributions;
        if (this.execTimeDistributions != null) {
            this.execTimeDistributions.internalSetOwner(this);
        }
        firePropertyChange("execTimeDistributions", oldValue, execTimeDistributions);
    }

    /**
     * The distributions of the execution time; when none was set, a fixed, a uniform and a normal
     * distribution of zero time are made, the fixed one selected.
     */
    public BPDDataDistributionList getExecTimeDistributionsWithDefault() {
        // An empty list is replaced as well. Example: a set list with no distributions is dropped,
        // and a new list of three all-zero distributions takes its place, with the first one
        // selected.
        if (execTimeDistributions == null || execTimeDistributions.getDistributions().isEmpty()) {
            BPDDataDistributionListImpl list = new BPDDataDistributionListImpl(this);
            BPDDataDistribution fixed = list.addDataDistribution();
            fixed.setDistribution(new SingleValue(0.0));
            list.addDataDistribution().setDistribution(new UniformDistribution(new Range(0.0, 0.0)));
            list.addDataDistribution().setDistribution(new NormalDistribution(0.0, 0.0, new Range(0.0, 0.0)));
            list.setSelectedDistributionId(fixed.getBpmnId());
            // The default list is stored without a property change event. Later calls therefore
            // return the same list, and visitChildren saves it like a list that was set.
            execTimeDistributions = list;
        }
        return execTimeDistributions;
    }

    public Collection<String> getPropertyNames() {
        // execTimeDistributions is not listed here, even though getPropertyValue answers for it.
        Collection<String> result = super.getPropertyNames();
        result.add("owningSimulationScenarioId");
        result.add("simulateSubProcess");
        result.add("subProcessScenarioId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("owningSimulationScenarioId".equals(propertyName)) {
            return getOwningSimulationScenarioId();
        }
        if ("simulateSubProcess".equals(propertyName)) {
            return getSimulateSubProcess();
        }
        if ("subProcessScenarioId".equals(propertyName)) {
            return getSubProcessScenarioId();
        }
        // Both names go through the defaulting getter, so reading either one creates and stores
        // the default list when none is usable.
        if ("execTimeDistributions".equals(propertyName) || "execTimeDistributionsWithDefault".equals(propertyName)) {
            return getExecTimeDistributionsWithDefault();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("simulateSubProcess".equals(propertyName)) {
            // The value is cast without a check, so a value of the wrong type throws
            // ClassCastException. The owning scenario id and the distributions fall through to the
            // base class.
            setSimulateSubProcess((Boolean) propertyValue);
            return true;
        }
        if ("subProcessScenarioId".equals(propertyName)) {
            setSubProcessScenarioId((BpmnObjectId) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // Each value is written only when non-null. On reading, an absent element leaves the field
        // as it was.
        if (owningSimulationScenarioId != null) {
            Element child = new Element("owningSimulationScenarioId");
            XMLHelper.toXML(child, owningSimulationScenarioId);
            element.addContent(child);
        }
        Element child;
        if (simulateSubProcess != null) {
            child = new Element("simulateSubProcess");
            XMLHelper.toXML(child, simulateSubProcess);
            element.addContent(child);
        }
        if (subProcessScenarioId != null) {
            child = new Element("subProcessScenarioId");
            XMLHelper.toXML(child, subProcessScenarioId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("owningSimulationScenarioId");
        if (child != null) {
            owningSimulationScenarioId = XMLHelper.bpmnObjectIdFromXML(child);
        }
        child = element.getChild("simulateSubProcess");
        if (child != null) {
            simulateSubProcess = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("subProcessScenarioId");
        if (child != null) {
            subProcessScenarioId = XMLHelper.bpmnObjectIdFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Only a list that is already in the field is visited, which includes one stored by the
        // defaulting getter.
        if (execTimeDistributions != null) {
            execTimeDistributions.accept("execTimeDistributions", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        Element child = element.getChild("execTimeDistributions");
        if (child != null) {
            // An existing list is reused. Otherwise an empty list owned by this configuration is
            // made before the XML fills it.
            if (execTimeDistributions == null) {
                execTimeDistributions = new BPDDataDistributionListImpl(this);
            }
            // The parent element points at the list's element during the restore and is set back
            // afterwards, so later children are read under this configuration's element.
            visitor.setParentElement(child);
            execTimeDistributions.accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // After super.clone, the distribution list is cloned too and re-owned by the clone, so the
        // two configurations do not hold one shared list object.
        BPDSimulationScenarioActivityConfigImpl clone = (BPDSimulationScenarioActivityConfigImpl) super.clone();
        if (execTimeDistributions != null) {
            clone.execTimeDistributions = (BPDDataDistributionListImpl) execTimeDistributions.clone();
            clone.execTimeDistributions.internalSetOwner(clone);
        }
        return clone;
    }
}
