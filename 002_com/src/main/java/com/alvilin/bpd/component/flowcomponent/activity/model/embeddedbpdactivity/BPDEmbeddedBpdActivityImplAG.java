/*
 * Holds the stored part of an embedded process activity: the id of the embedded diagram and a
 * transient cache of the loaded diagram, which is cleared when the id changes. The id is exposed
 * as the named property "embeddedProcessId". When set, it is saved under an XML element of that
 * name, read back as a BPD id, and added as a local dependency to those found for the activity.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * The stored part of an embedded process activity: the id of the embedded diagram, and the
 * diagram once loaded.
 */
public abstract class BPDEmbeddedBpdActivityImplAG extends BPDAbstractActivityImplementation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One name serves as the property name, the XML element name and the suffix of the dependency
     * location.
     */
    public static final String PROPERTY_EMBEDDED_PROCESS_ID = "embeddedProcessId";

    /**
     * Null until it is set or read from XML. While it is null, nothing is written and no
     * dependency is reported.
     */
    protected ID<POType.BPD> embeddedProcessId;

    /** the embedded diagram as last loaded, if any */
    protected transient BPDBusinessProcessDiagram cachedEmbeddedBpd;

    protected BPDEmbeddedBpdActivityImplAG(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public ID<POType.BPD> getEmbeddedProcessId() {
        return embeddedProcessId;
    }

    public void setEmbeddedProcessId(ID<POType.BPD> embeddedProcessId) {
        Object oldValue = this.embeddedProcessId;
        this.embeddedProcessId = embeddedProcessId;
        // The cached diagram belongs to the old id, so it is dropped. Readers see null until
        // setCachedEmbeddedBpd is called again.
        cachedEmbeddedBpd = null;
        firePropertyChange(PROPERTY_EMBEDDED_PROCESS_ID, oldValue, embeddedProcessId);
    }

    public BPDBusinessProcessDiagram getCachedEmbeddedBpd() {
        return cachedEmbeddedBpd;
    }

    /**
     * Fills the cache without a property change event. The field is transient, so after
     * deserialization the cache is null again.
     */
    public void setCachedEmbeddedBpd(BPDBusinessProcessDiagram diagram) {
        this.cachedEmbeddedBpd = diagram;
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EMBEDDED_PROCESS_ID);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_EMBEDDED_PROCESS_ID.equals(propertyName)) {
            // Returns the stored id, never the cached diagram.
            return embeddedProcessId;
        }
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (embeddedProcessId != null) {
            Element child = new Element(PROPERTY_EMBEDDED_PROCESS_ID);
            XMLHelper.toXML(child, embeddedProcessId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild(PROPERTY_EMBEDDED_PROCESS_ID);
        if (child != null) {
            // The field is assigned directly, so unlike setEmbeddedProcessId this neither clears
            // the cache nor fires an event. An absent element leaves the id as it was.
            embeddedProcessId = XMLHelper.idFromXML(POType.BPD, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (embeddedProcessId != null) {
            // Example: with location "a/" the dependency is recorded at "a/embeddedProcessId" and
            // points to a local reference to the embedded diagram's id.
            l.add(new PODependency(sourceId, location + PROPERTY_EMBEDDED_PROCESS_ID, Reference.getLocalReference(embeddedProcessId)));
        }
    }
}
