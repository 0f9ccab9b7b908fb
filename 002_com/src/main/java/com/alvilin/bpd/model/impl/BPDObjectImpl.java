package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * The root of the named diagram objects (pools, lanes, flow objects, flows, notes, milestones,
 * ports): a name, a documentation and an id.
 */
public abstract class BPDObjectImpl extends BPDObjectImplAG implements BPDViewObject, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /** free key-value data tools attach to the object (for example an outside modeler's ids) */
    protected Map<String, String> metadata;

    protected BPDObjectImpl(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /** the value stored under the key, or null */
    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    /** Stores the value under the key; a null value removes the key. */
    public void setMetadata(String key, String value) {
        if (metadata == null) {
            metadata = new LinkedHashMap<String, String>();
        }
        // remove and put both return the previous value, so the event carries it. Removing a key
        // that is not there fires with null for both values.
        String oldValue = value == null ? metadata.remove(key) : metadata.put(key, value);
        firePropertyChange("metadata", oldValue, value);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A null or empty map writes no metadata element at all.
        if (metadata != null && !metadata.isEmpty()) {
            Element metadataElement = new Element("metadata");
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                Element entryElement = new Element("entry");
                entryElement.setAttribute("key", entry.getKey());
                entryElement.setText(entry.getValue());
                metadataElement.addContent(entryElement);
            }
            element.addContent(metadataElement);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element metadataElement = element.getChild("metadata");
        if (metadataElement != null) {
            // Loading replaces the whole map. Without a metadata element, the map already held is
            // kept.
            metadata = new LinkedHashMap<String, String>();
            for (Iterator it = metadataElement.getChildren("entry").iterator(); it.hasNext();) {
                Element entryElement = (Element) it.next();
                metadata.put(entryElement.getAttributeValue("key"), entryElement.getText());
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        BPDObjectImpl clone = (BPDObjectImpl) super.clone();
        if (metadata != null) {
            // Each copy gets its own map, so setMetadata on the copy leaves the original's map
            // unchanged.
            clone.metadata = new LinkedHashMap<String, String>(metadata);
        }
        return clone;
    }
}
