/*
 * Keeps an ordered list of distribution entries and the id of the selected one, and fires property
 * change events whenever either changes. Adding creates an entry with the factory's next id and
 * selects it when nothing is selected yet. Removing the selected entry moves the selection to the
 * first remaining entry, or to null. propertiesToXML writes only the selected id; the entries are
 * written and rebuilt as one "distribution" element each by the two visitChildren methods. The
 * owner supplies the diagram and is changed with internalSetOwner.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * The distributions offered for a simulated value of a flow object (its execution or firing
 * time), one of which is selected. It is saved inside the configuration that owns it.
 */
public class BPDDataDistributionListImpl extends BPDBeanPropertiesImpl implements BPDDataDistributionList, Serializable {

    private static final long serialVersionUID = 1L;

    private BPDBeanPropertiesImpl owner;
    /**
     * Insertion order matters: index 0 is the fallback whenever the selection is missing or
     * removed.
     */
    private List<BPDDataDistributionImpl> distributions = new ArrayList<BPDDataDistributionImpl>();
    private BpmnObjectId selectedDistributionId;

    public BPDDataDistributionListImpl(BPDBeanPropertiesImpl owner) {
        this.owner = owner;
    }

    public void internalSetOwner(BPDBeanPropertiesImpl owner) {
        this.owner = owner;
    }

    public String getElementName() {
        return "execTimeDistributions";
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return owner == null ? null : owner.getDiagram();
    }

    /**
     * Callers get a read-only view that follows later changes; events carry this view as the new
     * value and a copy as the old one.
     */
    public List getDistributions() {
        return Collections.unmodifiableList(distributions);
    }

    /**
     * Adds an empty distribution; the first one added is selected.
     */
    public BPDDataDistribution addDataDistribution() {
        BPDDataDistributionImpl distribution =
            new BPDDataDistributionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        // The list is copied before the add, so listeners see the contents as they were before the
        // change.
        List oldValue = new ArrayList(distributions);
        distributions.add(distribution);
        if (selectedDistributionId == null) {
            selectedDistributionId = distribution.getBpmnId();
        }
        firePropertyChange("distributions", oldValue, getDistributions());
        return distribution;
    }

    /**
     * Removes a distribution; when it was the selected one, the first remaining one is selected.
     */
    public void removeDataDistribution(BPDDataDistribution distribution) {
        List oldValue = new ArrayList(distributions);
        // Nothing changes and no event fires when the argument is null or is not in the list.
        if (distribution != null && distributions.remove(distribution)) {
            // The selection moves before the list event fires, so listeners see
            // "selectedDistributionId" first. Example: with entries A, B and C and A selected,
            // removing A selects B; removing the only entry sets the selection to null.
            if (distribution.getBpmnId().equals(selectedDistributionId)) {
                setSelectedDistributionId(distributions.isEmpty() ? null : distributions.get(0).getBpmnId());
            }
            firePropertyChange("distributions", oldValue, getDistributions());
        }
    }

    public BpmnObjectId getSelectedDistributionId() {
        return selectedDistributionId;
    }

    public void setSelectedDistributionId(BpmnObjectId id) {
        BpmnObjectId oldValue = this.selectedDistributionId;
        this.selectedDistributionId = id;
        firePropertyChange("selectedDistributionId", oldValue, id);
    }

    /**
     * The selected distribution, or the first one when none is selected.
     */
    public BPDDataDistribution getSelectedDataDistribution() {
        // When the lookup by the stored id gives null, the first entry is returned instead; an
        // empty list gives null.
        BPDDataDistribution selected = (BPDDataDistribution) getObjectById(distributions, selectedDistributionId);
        if (selected == null && !distributions.isEmpty()) {
            selected = distributions.get(0);
        }
        return selected;
    }

    public Object getPropertyValue(String propertyName) {
        if ("selectedDistributionId".equals(propertyName)) {
            return getSelectedDistributionId();
        }
        if ("distributions".equals(propertyName)) {
            return getDistributions();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("selectedDistributionId".equals(propertyName)) {
            setSelectedDistributionId((BpmnObjectId) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (selectedDistributionId != null) {
            Element child = new Element("selectedDistributionId");
            XMLHelper.toXML(child, selectedDistributionId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("selectedDistributionId");
        if (child != null) {
            selectedDistributionId = XMLHelper.bpmnObjectIdFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // The loop runs over a copy, so a visitor that adds or removes entries does not disturb
        // it.
        for (BPDDataDistributionImpl distribution : new ArrayList<BPDDataDistributionImpl>(distributions)) {
            distribution.accept("distribution", visitor);
        }
    }

    /**
     * The distributions are made again from the element.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // Existing entries are discarded. Each "distribution" child becomes a new entry, in
        // document order, with the id read from or created for that element. The selected id is
        // not touched here; propertiesFromXML reads it.
        distributions.clear();
        List children = element.getChildren("distribution");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // The visitor's parent element points at each child while it is read and is set back
            // to the list's element after the loop, so later steps continue at the list's level.
            visitor.setParentElement(child);
            BPDDataDistributionImpl distribution = new BPDDataDistributionImpl(getOrCreateObjectId(child), this);
            distributions.add(distribution);
            distribution.accept(child, visitor);
        }
        visitor.setParentElement(element);
    }

    public Object clone() throws CloneNotSupportedException {
        BPDDataDistributionListImpl clone = (BPDDataDistributionListImpl) super.clone();
        // A fresh list is built so the clone does not share the original's entries; each entry is
        // cloned and rebound to the clone, so its diagram lookups go through the new list.
        clone.distributions = new ArrayList<BPDDataDistributionImpl>();
        for (BPDDataDistributionImpl distribution : distributions) {
            BPDDataDistributionImpl distributionClone = (BPDDataDistributionImpl) distribution.clone();
            distributionClone.internalSetList(clone);
            clone.distributions.add(distributionClone);
        }
        return clone;
    }
}
