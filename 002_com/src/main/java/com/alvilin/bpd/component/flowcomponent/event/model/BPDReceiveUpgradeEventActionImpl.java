/*
 * Holds a receive-upgrade action's one setting, a reference to a process diagram, and wires it
 * into the generic property access, XML persistence and dependency tracking of its superclass.
 * Every override calls the superclass first and then adds or handles the receiveUpgradeBpdId
 * entry. Changes through the setter or a dependency update fire a property change; values read
 * from XML are assigned without one.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.XMLHelper;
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
 * A receive-upgrade action of an event: where the instances of a process continue after they were moved to a newer version.
 */
public class BPDReceiveUpgradeEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when no diagram is referenced; a null value is never written, never listed as a
     * dependency and never remapped.
     */
    protected Reference<POType.BPD> receiveUpgradeBpdId;

    public Reference<POType.BPD> getReceiveUpgradeBpdId() {
        return receiveUpgradeBpdId;
    }

    public void setReceiveUpgradeBpdId(Reference<POType.BPD> receiveUpgradeBpdId) {
        Object oldValue = this.receiveUpgradeBpdId;
        this.receiveUpgradeBpdId = receiveUpgradeBpdId;
        // The old value is read before the assignment so the event carries both values; setting
        // the same reference again still calls firePropertyChange.
        firePropertyChange("receiveUpgradeBpdId", oldValue, receiveUpgradeBpdId);
    }

    public BPDReceiveUpgradeEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("receiveUpgradeBpdId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("receiveUpgradeBpdId".equals(propertyName)) {
            return getReceiveUpgradeBpdId();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("receiveUpgradeBpdId".equals(propertyName)) {
            // The generic cast is unchecked: a non-Reference value throws ClassCastException, but
            // a Reference to another object type is stored as is.
            setReceiveUpgradeBpdId((Reference<POType.BPD>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (receiveUpgradeBpdId != null) {
            Element child = new Element("receiveUpgradeBpdId");
            XMLHelper.toXML(child, receiveUpgradeBpdId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("receiveUpgradeBpdId");
        // Without the child the field keeps whatever it held before, which for a new object is
        // null.
        if (child != null) {
            receiveUpgradeBpdId = XMLHelper.referenceFromXML(POType.BPD, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (receiveUpgradeBpdId != null) {
            // Records the referenced diagram under the caller's location prefix followed by the
            // property name, e.g. "" gives "receiveUpgradeBpdId".
            l.add(new PODependency(sourceId, location + "receiveUpgradeBpdId", receiveUpgradeBpdId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Only a reference present as a key in the update map is replaced; rc stays true if the
        // superclass already reported a change.
        if (receiveUpgradeBpdId != null && dependencyUpdates.containsKey(receiveUpgradeBpdId)) {
            setReceiveUpgradeBpdId(POType.BPD.cast(dependencyUpdates.get(receiveUpgradeBpdId)));
            rc = true;
        }
        return rc;
    }
}
