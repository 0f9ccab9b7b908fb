/*
 * Abstract base for a tracking event action. It names a tracking group by reference, carries an
 * external unique ID and the enabled and offlineOnly flags, and owns a list of tracked-variable
 * uses whose storage subclasses provide through abstract methods. Fields are exposed by name and
 * are written to or read from XML child elements after the superclass's part. Visiting walks the
 * uses, and visiting against an XML element reconciles the uses with it by updating, creating and
 * removing them. The tracking group reference is reported as a dependency and is swapped when a
 * dependency update maps it to a new reference.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * TrackingEventAction: a tracking action of an intermediate event. When the token passes, the
 * values of the tracked variables of its tracking group are sent to the performance data
 * warehouse.
 **/
public abstract class BPDTrackingEventActionImplAG extends BPDEventImplementation implements Cloneable, Serializable {

    /**
     * Reference to the tracking group; when it is null, no dependency is reported and dependency
     * updates skip it.
     */
    protected Reference<POType.TrackingGroup> trackingGroupId;
    protected String externalUniqueId;
    /**
     * Boxed with defaults, so setters can still store null; null flags are left out of the XML.
     */
    protected Boolean enabled = Boolean.TRUE;
    protected Boolean offlineOnly = Boolean.FALSE;

    protected BPDTrackingEventActionImplAG(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public Reference<POType.TrackingGroup> getTrackingGroupId() {
        return trackingGroupId;
    }

    public void setTrackingGroupId(Reference<POType.TrackingGroup> trackingGroupId) {
        Object oldValue = this.trackingGroupId;
        this.trackingGroupId = trackingGroupId;
        firePropertyChange("trackingGroupId", oldValue, trackingGroupId);
    }

    public String getExternalUniqueId() {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId) {
        String oldValue = this.externalUniqueId;
        this.externalUniqueId = externalUniqueId;
        firePropertyChange("externalUniqueId", oldValue, externalUniqueId);
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        Boolean oldValue = this.enabled;
        this.enabled = enabled;
        firePropertyChange("enabled", oldValue, enabled);
    }

    public Boolean getOfflineOnly() {
        return offlineOnly;
    }

    public void setOfflineOnly(Boolean offlineOnly) {
        Boolean oldValue = this.offlineOnly;
        this.offlineOnly = offlineOnly;
        firePropertyChange("offlineOnly", oldValue, offlineOnly);
    }

    /**
     * The uses of this action; visitChildren walks a copy of this list and collects their IDs for
     * reconciliation.
     */
    public abstract List<TrackedVariableIdRef> getTrackedVariableUses();

    /**
     * Looks up a use by ID; visitChildren relies on a null result for an ID that has no use.
     */
    protected abstract BPDTrackedVariableUseImpl getTrackedVariableUse(BpmnObjectId id);

    /**
     * Creates a use with the given ID while restoring from XML; visitChildren then has the new use
     * accept the element.
     */
    protected abstract BPDTrackedVariableUseImpl createForRestoreTrackedVariableUse(BPDObjectIdImpl id, Element element) throws BpmnException;

    public abstract void removeTrackedVariableUse(BPDTrackedVariableUseImpl tvu);

    /**
     * Points the action at the replacement of its tracking group.
     */
    protected abstract boolean updateDependencyTrackingGroupId(Reference<POType.TrackingGroup> id);

    /**
     * Adds to the superclass's collection, so that collection must accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("trackingGroupId");
        result.add("externalUniqueId");
        result.add("enabled");
        result.add("offlineOnly");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("trackingGroupId".equals(propertyName)) {
            return getTrackingGroupId();
        }
        if ("externalUniqueId".equals(propertyName)) {
            return getExternalUniqueId();
        }
        if ("enabled".equals(propertyName)) {
            return getEnabled();
        }
        if ("offlineOnly".equals(propertyName)) {
            return getOfflineOnly();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Unchecked cast for trackingGroupId. enabled and offlineOnly take Boolean objects directly,
     * so null is accepted for them.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("trackingGroupId".equals(propertyName)) {
            setTrackingGroupId((Reference<POType.TrackingGroup>) propertyValue);
            return true;
        }
        if ("externalUniqueId".equals(propertyName)) {
            setExternalUniqueId((String) propertyValue);
            return true;
        }
        if ("enabled".equals(propertyName)) {
            setEnabled((Boolean) propertyValue);
            return true;
        }
        if ("offlineOnly".equals(propertyName)) {
            setOfflineOnly((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (trackingGroupId != null) {
            Element child = new Element("trackingGroupId");
            XMLHelper.toXML(child, trackingGroupId);
            element.addContent(child);
        }
        if (externalUniqueId != null) {
            Element child = new Element("externalUniqueId");
            XMLHelper.toXML(child, externalUniqueId);
            element.addContent(child);
        }
        if (enabled != null) {
            Element child = new Element("enabled");
            XMLHelper.toXML(child, enabled);
            element.addContent(child);
        }
        if (offlineOnly != null) {
            Element child = new Element("offlineOnly");
            XMLHelper.toXML(child, offlineOnly);
            element.addContent(child);
        }
    }

    /**
     * Assigned directly, without events; missing children keep the current values, such as the
     * TRUE and FALSE defaults of a new object.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("trackingGroupId");
        if (child != null) {
            trackingGroupId = XMLHelper.referenceFromXML(POType.TrackingGroup, child);
        }
        child = element.getChild("externalUniqueId");
        if (child != null) {
            externalUniqueId = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("enabled");
        if (child != null) {
            enabled = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("offlineOnly");
        if (child != null) {
            offlineOnly = XMLHelper.BooleanFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Walks a copy, so a visitor that adds or removes uses, for instance through a use's
        // remove, does not change the list being iterated.
        for (Object use : new ArrayList(getTrackedVariableUses())) {
            ((BPDTrackedVariableUseImpl) use).accept("trackedVariableUse", visitor);
        }
    }

    /**
     * The uses named in the element are updated or created; the others are removed.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // IDs of the uses before reconciling. Each ID matched by a child is taken out, and any ID
        // left afterwards belongs to a use the element no longer names. For example, with existing
        // uses A and B and children B and C, B is updated, C is created, and A stays in the set
        // and is removed.
        Set existingIds = getIdsOfExistingObjects(getTrackedVariableUses());
        List children = element.getChildren("trackedVariableUse");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Each child is the visitor's parent element while its use accepts it; the last step
            // resets this to the action's own element.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDTrackedVariableUseImpl use = getTrackedVariableUse(objectId);
            if (use != null) {
                existingIds.remove(use.getBpmnId());
                use.accept(child, visitor);
            } else {
                createForRestoreTrackedVariableUse(objectId, child).accept(child, visitor);
            }
        }
        // Runs only after every child has been matched, so a use is removed only if no child named
        // it.
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDTrackedVariableUseImpl use = getTrackedVariableUse((BpmnObjectId) iterator.next());
            if (use != null) {
                removeTrackedVariableUse(use);
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * location is used as a prefix, so the dependency's path is location followed directly by
     * trackingGroupId.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (trackingGroupId != null) {
            l.add(new PODependency(sourceId, location + "trackingGroupId", trackingGroupId));
        }
    }

    /**
     * rc is true if the superclass or updateDependencyTrackingGroupId reports a change. The update
     * runs whenever the current reference is a key in the map, and the mapped value is cast to a
     * tracking-group reference first.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (trackingGroupId != null && dependencyUpdates.containsKey(trackingGroupId)) {
            rc |= updateDependencyTrackingGroupId(POType.TrackingGroup.cast(dependencyUpdates.get(trackingGroupId)));
        }
        return rc;
    }
}
