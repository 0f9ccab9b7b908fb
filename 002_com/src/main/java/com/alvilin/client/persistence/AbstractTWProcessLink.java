/*
 * Holds the state shared by links that lead from a point of a service to an item: a from port, a
 * to port and layout data, each owned by the link and pointing back at it. Modification has two
 * layers: a flag of its own, set by name, description and target port changes, and the states of
 * the three children, which isLocallyModified combines and clearLocalModificationState resets
 * together. Only the ports and the layout data go through XML; name and description stay in memory
 * and are copied by clone.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A connection that a service has at most once and that leads from a point of the service itself to an
 * item: the start link and the global exception link. Its ports are 1 (from) and 2 (to).
 */
public abstract class AbstractTWProcessLink extends TWModelObjectImpl implements TWProcessConnection, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_TO_ITEM_PORT = "toItemPort";
    /**
     * Serves both as the property name fired by setLayoutData and as the name of the XML child
     * element that holds the layout data.
     */
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";

    private TWProcess parent;
    private TWProcessConnectionPort fromPort = new TWProcessConnectionPort(this, 1);
    private TWProcessConnectionPort toPort = new TWProcessConnectionPort(this, 2);
    private TWProcessLinkLayoutData layoutData = new TWProcessLinkLayoutData(this);
    private String name = "";
    private String description = "";
    /**
     * Starts true, so a newly built link reports itself as modified until
     * clearLocalModificationState is called.
     */
    private boolean modified = true;

    protected AbstractTWProcessLink(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public TWModelObject getParentModelObject() {
        return parent;
    }

    public TWProcess getProcess() {
        return parent;
    }

    public TWProcessLinkLayoutData getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(TWProcessLinkLayoutData layoutData) {
        TWProcessLinkLayoutData oldValue = this.layoutData;
        this.layoutData = layoutData;
        // The new layout data is pointed back at this link before the change is fired; a null
        // argument throws a NullPointerException here.
        layoutData.setParent(this);
        firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, layoutData);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        modified = true;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        modified = true;
    }

    public TWProcessConnectionPort getFromItemPort() {
        return fromPort;
    }

    public TWProcessConnectionPort getToItemPort() {
        return toPort;
    }

    /** Attaches the link to another side of the item it leads to. */
    public void setToPortLocation(String portLocation) {
        // Compares the requested location with the current one without failing on null: null
        // against null, or equal strings, leave the port untouched and fire nothing.
        if (portLocation == null ? toPort.getLocationId() != null : !portLocation.equals(toPort.getLocationId())) {
            TWProcessConnectionPort oldPort = toPort;
            // The port is replaced rather than changed, so listeners receive the old and the new
            // port object; the replacement keeps port number 2.
            toPort = new TWProcessConnectionPort(this, 2, portLocation);
            modified = true;
            firePropertyChange(PROPERTY_TO_ITEM_PORT, oldPort, toPort);
        }
    }

    public void toXML(Element element) {
        Element fromPortElement = new Element("fromPort");
        element.addContent(fromPortElement);
        fromPort.toXML(fromPortElement);
        Element toPortElement = new Element("toPort");
        element.addContent(toPortElement);
        toPort.toXML(toPortElement);
        Element layoutDataElement = new Element(PROPERTY_LAYOUT_DATA);
        element.addContent(layoutDataElement);
        layoutData.toXML(layoutDataElement);
    }

    /** Loads into the existing ports and layout data, so missing elements keep what they had. */
    public void loadFromXML(Element element) {
        if (element == null)
            return;
        fromPort.loadFromXML(element.getChild("fromPort"));
        toPort.loadFromXML(element.getChild("toPort"));
        layoutData.loadFromXML(element.getChild(PROPERTY_LAYOUT_DATA));
    }

    public boolean isLocallyModified() {
        return modified || layoutData.isLocallyModified() || fromPort.isLocallyModified() || toPort.isLocallyModified();
    }

    public void clearLocalModificationState() {
        modified = false;
        layoutData.clearLocalModificationState();
        fromPort.clearLocalModificationState();
        toPort.clearLocalModificationState();
    }

    /** The copy has its own ports and layout data and the same service, until the caller sets another. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is built through newInstance, not Object.clone, so only the fields set below
        // are carried over from this class.
        AbstractTWProcessLink copy = newInstance(parent);
        copy.name = name;
        copy.description = description;
        copy.modified = modified;
        copy.fromPort = (TWProcessConnectionPort) fromPort.clone();
        // Each cloned child is pointed at the copy, so it refers to the new link and not to the
        // original.
        copy.fromPort.setParent(copy);
        copy.toPort = (TWProcessConnectionPort) toPort.clone();
        copy.toPort.setParent(copy);
        copy.layoutData = (TWProcessLinkLayoutData) layoutData.clone();
        copy.layoutData.setParent(copy);
        return copy;
    }

    protected abstract AbstractTWProcessLink newInstance(TWProcess parent);
}
