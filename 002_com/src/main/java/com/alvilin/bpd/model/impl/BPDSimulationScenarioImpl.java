/*
 * Models one simulation scenario of a diagram: its name, the participants taking part and the
 * further process diagrams simulated with it. The scenario owns both child lists: add methods
 * insert a child once, point its scenario field back here and fire an add event, while the
 * children's remove calls the package-private remove methods, which fire a removal event. Per-flow
 * settings stay on the flows and are found through getSimulationScenarioConfig by matching this
 * scenario's id. Restoring from XML merges the saved children into the current lists by id,
 * reusing, creating or removing children so that the lists end up as saved; clone copies both
 * lists deeply and re-parents each copy.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.analysis.BPDScenario;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * A simulation scenario of a diagram: its name, the teams taking part in it and the other process
 * diagrams simulated with it. The settings of the flow objects and flows for the scenario are
 * held by them, each tied to the scenario by its id.
 */
public class BPDSimulationScenarioImpl extends BPDBeanPropertiesWithIdImpl implements BPDSimulationScenario, BPDScenario, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The XML element name, also returned by getElementName.
     */
    static final String ELEMENT_NAME = "simulationScenario";

    /**
     * Owning diagram; null makes remove a no-op and getDiagram return null.
     */
    private BPDBusinessProcessDiagramImpl diagram;
    protected String name;
    /**
     * Each participant here points back to this scenario through its own scenario field.
     */
    protected List<BPDSimulationParticipantImpl> participants = new ArrayList<BPDSimulationParticipantImpl>();
    protected List<BPDSimulationBpdRefImpl> additionalBPDs = new ArrayList<BPDSimulationBpdRefImpl>();

    public BPDSimulationScenarioImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram) {
        super(id);
        this.diagram = diagram;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram) {
        this.diagram = diagram;
    }

    /** A scenario of the diagram is always a simulation scenario. */
    public int getScenarioType() {
        return SCENARIO_TYPE_SIMULATION;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    /**
     * The configuration among the given ones whose owning scenario is this one.
     */
    public Object getSimulationScenarioConfig(List simulationScenarioConfigs) {
        // The list is raw: elements that are not BPDBeanPropertiesImpl are skipped, and the first
        // whose owning scenario id equals this id wins; null when none matches.
        for (Object config : simulationScenarioConfigs) {
            if (config instanceof BPDBeanPropertiesImpl
                    && getBpmnId().equals(((BPDBeanPropertiesImpl) config).getPropertyValue("owningSimulationScenarioId"))) {
                return config;
            }
        }
        return null;
    }

    public List getParticipants() {
        // Read-only view; changes go through addParticipant, createParticipant or the
        // participant's remove so events are fired.
        return Collections.unmodifiableList(participants);
    }

    public void addParticipant(BPDSimulationParticipantImpl participant) {
        // Uses equals, so adding a participant that is already present does nothing and fires no
        // second event.
        if (!participants.contains(participant)) {
            participants.add(participant);
            participant.internalSetScenario(this);
            fireObjectAdded(participant);
        }
    }

    /**
     * Package-private, reached through the participant's remove; the participant keeps its
     * scenario field after removal.
     */
    void removeParticipant(BPDSimulationParticipantImpl participant) {
        if (participants.remove(participant)) {
            fireObjectRemoved(participant);
        }
    }

    public BPDSimulationParticipantImpl createParticipant() {
        // Takes a fresh id from the factory; the constructor already names this scenario, and
        // addParticipant then lists it and fires the add event.
        BPDSimulationParticipantImpl participant =
            new BPDSimulationParticipantImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        addParticipant(participant);
        return participant;
    }

    public List getAdditionalBPDs() {
        return Collections.unmodifiableList(additionalBPDs);
    }

    public void addAdditionalBPD(BPDSimulationBpdRefImpl bpdRef) {
        // Same once-only rule as addParticipant: a reference already in the list is ignored.
        if (!additionalBPDs.contains(bpdRef)) {
            additionalBPDs.add(bpdRef);
            bpdRef.internalSetScenario(this);
            fireObjectAdded(bpdRef);
        }
    }

    void removeAdditionalBPD(BPDSimulationBpdRefImpl bpdRef) {
        // Fires only when the reference was really in the list.
        if (additionalBPDs.remove(bpdRef)) {
            fireObjectRemoved(bpdRef);
        }
    }

    public BPDSimulationBpdRefImpl createAdditionalBPD() {
        BPDSimulationBpdRefImpl bpdRef =
            new BPDSimulationBpdRefImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        addAdditionalBPD(bpdRef);
        return bpdRef;
    }

    /**
     * Takes the scenario off its diagram.
     */
    public void remove() {
        if (diagram != null) {
            // The diagram decides whether the scenario was present; this diagram field is left
            // set.
            diagram.removeSimulationScenario(this);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("name".equals(propertyName)) {
            return getName();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("name".equals(propertyName)) {
            setName((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (name != null) {
            Element child = new Element("name");
            XMLHelper.toXML(child, name);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("name");
        if (child != null) {
            name = XMLHelper.stringFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Iterates over copies of the lists so a visitor that adds or removes children does not
        // disturb the loop.
        for (BPDSimulationParticipantImpl participant : new ArrayList<BPDSimulationParticipantImpl>(participants)) {
            participant.accept("participant", visitor);
        }
        for (BPDSimulationBpdRefImpl bpdRef : new ArrayList<BPDSimulationBpdRefImpl>(additionalBPDs)) {
            bpdRef.accept("additionalBPD", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // Merge by id, e.g. current participants A and B, saved ones B and C: B is found and its
        // id dropped from the set, C is created and added, and A, left in the set, is removed,
        // leaving B and C.
        Set existingIds = getIdsOfExistingObjects(participants);
        List children = element.getChildren("participant");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Points the visitor at the child being restored; the parent is set back to this
            // element once both lists are done.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            // An existing child with the same id is reused and restored in place, keeping the same
            // object.
            BPDSimulationParticipantImpl participant = (BPDSimulationParticipantImpl) getObjectById(participants, objectId);
            if (participant != null) {
                existingIds.remove(participant.getBpmnId());
            } else {
                participant = new BPDSimulationParticipantImpl(objectId, this);
                addParticipant(participant);
            }
            participant.accept(child, visitor);
        }
        // Ids still in the set had no saved element and are removed, each firing a removal event.
        for (Iterator it = existingIds.iterator(); it.hasNext();) {
            BPDSimulationParticipantImpl participant = (BPDSimulationParticipantImpl) getObjectById(participants, (BpmnObjectId) it.next());
            if (participant != null) {
                participant.remove();
            }
        }
        // Repeats the same merge for the further diagrams under "additionalBPD" elements.
        existingIds = getIdsOfExistingObjects(additionalBPDs);
        children = element.getChildren("additionalBPD");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDSimulationBpdRefImpl bpdRef = (BPDSimulationBpdRefImpl) getObjectById(additionalBPDs, objectId);
            if (bpdRef != null) {
                existingIds.remove(bpdRef.getBpmnId());
            } else {
                bpdRef = new BPDSimulationBpdRefImpl(objectId, this);
                addAdditionalBPD(bpdRef);
            }
            bpdRef.accept(child, visitor);
        }
        for (Iterator it = existingIds.iterator(); it.hasNext();) {
            BPDSimulationBpdRefImpl bpdRef = (BPDSimulationBpdRefImpl) getObjectById(additionalBPDs, (BpmnObjectId) it.next());
            if (bpdRef != null) {
                bpdRef.remove();
            }
        }
        // Restores the visitor's parent element after the children have changed it.
        visitor.setParentElement(element);
    }

    public Object clone() throws CloneNotSupportedException {
        BPDSimulationScenarioImpl clone = (BPDSimulationScenarioImpl) super.clone();
        // Fresh lists so the clone shares neither list with the original; each child is cloned and
        // pointed at the clone.
        clone.participants = new ArrayList<BPDSimulationParticipantImpl>();
        for (BPDSimulationParticipantImpl participant : participants) {
            BPDSimulationParticipantImpl participantClone = (BPDSimulationParticipantImpl) participant.clone();
            participantClone.internalSetScenario(clone);
            clone.participants.add(participantClone);
        }
        clone.additionalBPDs = new ArrayList<BPDSimulationBpdRefImpl>();
        for (BPDSimulationBpdRefImpl bpdRef : additionalBPDs) {
            BPDSimulationBpdRefImpl bpdRefClone = (BPDSimulationBpdRefImpl) bpdRef.clone();
            bpdRefClone.internalSetScenario(clone);
            clone.additionalBPDs.add(bpdRefClone);
        }
        return clone;
    }

    public String toString() {
        // Returns the name, which may be null.
        return name;
    }
}
