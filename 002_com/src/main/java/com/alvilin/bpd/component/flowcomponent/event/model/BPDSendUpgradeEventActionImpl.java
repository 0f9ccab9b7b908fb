/*
 * Holds a send-upgrade action's one setting, a reference to a process diagram, and connects it to
 * the inherited generic property access, XML persistence and dependency tracking. Each override
 * delegates to the superclass before handling the sendUpgradeBpdId entry, so the inherited
 * properties come first. The setter and the dependency update fire a property change; loading from
 * XML sets the field silently.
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
 * A send-upgrade action of an event: it asks the running instances of a process to move to a newer version.
 */
public class BPDSendUpgradeEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until a diagram is chosen; while null nothing is written to XML, listed as a dependency
     * or remapped.
     */
    protected Reference<POType.BPD> sendUpgradeBpdId;

    public Reference<POType.BPD> getSendUpgradeBpdId() {
        return sendUpgradeBpdId;
    }

    public void setSendUpgradeBpdId(Reference<POType.BPD> sendUpgradeBpdId) {
        Object oldValue = this.sendUpgradeBpdId;
        this.sendUpgradeBpdId = sendUpgradeBpdId;
        // The captured old value lets listeners see what the reference was before this call.
        firePropertyChange("sendUpgradeBpdId", oldValue, sendUpgradeBpdId);
    }

    public BPDSendUpgradeEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("sendUpgradeBpdId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("sendUpgradeBpdId".equals(propertyName)) {
            return getSendUpgradeBpdId();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("sendUpgradeBpdId".equals(propertyName)) {
            // Only the raw Reference type is checked by the cast, so a wrong object type inside a
            // Reference is not caught here.
            setSendUpgradeBpdId((Reference<POType.BPD>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (sendUpgradeBpdId != null) {
            Element child = new Element("sendUpgradeBpdId");
            XMLHelper.toXML(child, sendUpgradeBpdId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("sendUpgradeBpdId");
        if (child != null) {
            // A missing child leaves the previous reference untouched, so loading merges into the
            // current state rather than replacing it.
            sendUpgradeBpdId = XMLHelper.referenceFromXML(POType.BPD, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (sendUpgradeBpdId != null) {
            // The dependency location is the given prefix with the property name appended, e.g.
            // "event1." gives "event1.sendUpgradeBpdId".
            l.add(new PODependency(sourceId, location + "sendUpgradeBpdId", sendUpgradeBpdId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Remaps the reference only when the map holds it as a key; the result is true if this
        // field or any inherited one changed.
        if (sendUpgradeBpdId != null && dependencyUpdates.containsKey(sendUpgradeBpdId)) {
            setSendUpgradeBpdId(POType.BPD.cast(dependencyUpdates.get(sendUpgradeBpdId)));
            rc = true;
        }
        return rc;
    }
}
