/*
 * Records which exposed process value a pool uses, as a reference held by a child object of that
 * pool. The reference is exposed as the bean property epvId for generic get and set, written to
 * and read from an epvId child element, reported as a dependency, and swapped when referenced
 * objects are replaced. Every change made through setEpvId fires a property change. The object
 * reaches its diagram only through its pool, so while detached it has no diagram.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewEpvReference;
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
 * The use of an exposed process value by a pool.
 */
public class BPDEpvReferenceImpl extends BPDBeanPropertiesWithIdImpl implements BPDViewEpvReference, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "epv";

    /**
     * The owning pool. While it is null, getDiagram returns null and remove does nothing.
     */
    private BPDPoolImpl parent;
    protected Reference<POType.Epv> epvId;

    BPDEpvReferenceImpl(BPDObjectIdImpl id, BPDPoolImpl parent) {
        super(id);
        this.parent = parent;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDPoolImpl getParent() {
        return parent;
    }

    void setParent(BPDPoolImpl parent) {
        this.parent = parent;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return parent == null ? null : parent.getDiagram();
    }

    public Reference<POType.Epv> getEpvId() {
        return epvId;
    }

    public void setEpvId(Reference<POType.Epv> epvId) {
        Object oldValue = this.epvId;
        this.epvId = epvId;
        // Fires with the old value, so listeners also see a change to or from null.
        firePropertyChange("epvId", oldValue, epvId);
    }

    /**
     * Takes the reference out of its pool.
     */
    public void remove() {
        if (parent != null) {
            parent.remove(this);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("epvId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("epvId".equals(propertyName)) {
            return getEpvId();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("epvId".equals(propertyName)) {
            // The value must be a Reference or null, or the cast throws ClassCastException; null
            // clears the reference through the same setter and event.
            setEpvId((Reference<POType.Epv>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // With no reference no epvId element is written, and reading such an element back leaves
        // epvId as it was, which is null for a fresh object.
        if (epvId != null) {
            Element child = new Element("epvId");
            XMLHelper.toXML(child, epvId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("epvId");
        if (child != null) {
            // Assigned straight to the field, so restoring from XML fires no property change.
            epvId = XMLHelper.referenceFromXML(POType.Epv, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (epvId != null) {
            // The path is the given location plus the property name: a location of "p/" gives
            // "p/epvId".
            l.add(new PODependency(sourceId, location + "epvId", epvId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The map is keyed by the old reference; only when it holds the current one is the mapped
        // value cast to an Epv reference and set, which fires a change, and true reports that
        // something was updated.
        if (epvId != null && dependencyUpdates.containsKey(epvId)) {
            setEpvId(POType.Epv.cast(dependencyUpdates.get(epvId)));
            rc = true;
        }
        return rc;
    }
}
