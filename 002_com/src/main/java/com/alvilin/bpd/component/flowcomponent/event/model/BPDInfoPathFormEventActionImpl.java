/*
 * Holds the one setting of an InfoPath form action, a reference to the form, and exposes it
 * through typed accessors, the generic property-by-name methods, XML save and load, and dependency
 * tracking. Each override first calls the superclass and then handles the attachedFormId entry, so
 * the inherited properties keep working. The setter fires a property change, while loading from
 * XML writes the field directly and fires none.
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
 * An InfoPath form action of a start event: submitting the form starts the process.
 */
public class BPDInfoPathFormEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until a form is chosen; while null it is left out of the XML, the dependency list and
     * the dependency update.
     */
    protected Reference<POType.InfoPathForm> attachedFormId;

    public Reference<POType.InfoPathForm> getAttachedFormId() {
        return attachedFormId;
    }

    public void setAttachedFormId(Reference<POType.InfoPathForm> attachedFormId) {
        Object oldValue = this.attachedFormId;
        this.attachedFormId = attachedFormId;
        // Listeners get the old value captured before the assignment, so a change from null to a
        // form reports null as the old value.
        firePropertyChange("attachedFormId", oldValue, attachedFormId);
    }

    public BPDInfoPathFormEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("attachedFormId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("attachedFormId".equals(propertyName)) {
            return getAttachedFormId();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("attachedFormId".equals(propertyName)) {
            // Only the raw Reference type is checked at runtime, so a value that is not a
            // Reference throws ClassCastException while a reference of another object type is
            // accepted.
            setAttachedFormId((Reference<POType.InfoPathForm>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (attachedFormId != null) {
            Element child = new Element("attachedFormId");
            XMLHelper.toXML(child, attachedFormId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("attachedFormId");
        // A missing child leaves the current value in place, so loading into an object that
        // already has a form keeps that form.
        if (child != null) {
            attachedFormId = XMLHelper.referenceFromXML(POType.InfoPathForm, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (attachedFormId != null) {
            // The location is the caller's prefix joined directly with the property name, e.g. a
            // prefix of "actions/" gives "actions/attachedFormId".
            l.add(new PODependency(sourceId, location + "attachedFormId", attachedFormId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Returns true when either the superclass or this field changed; the new reference goes
        // through the setter so listeners see the change.
        if (attachedFormId != null && dependencyUpdates.containsKey(attachedFormId)) {
            setAttachedFormId(POType.InfoPathForm.cast(dependencyUpdates.get(attachedFormId)));
            rc = true;
        }
        return rc;
    }
}
