/*
 * Models the connection from a process item to the target item of one of its error handlers, made
 * of a from-port with id 1, a to-port with id 2 starting at "leftCenter", and layout data. The
 * constructor creates the ports and layout, loadFromXML updates them in place, and
 * setToPortLocation replaces the to-port. Modification state combines the link's own flag with
 * that of its layout data. The owning handler is found by scanning the parent item's handlers for
 * the one holding this exact link instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import org.jdom.Element;

public class TWProcessItemErrorHandlerLink extends TWModelObjectImpl implements TWProcessConnection, Cloneable {
    public static final String PROPERTY_TO_ITEM_PORT = "toItemPort";
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";

    private final TWProcessItem parent;
    private TWProcessConnectionPort fromPort;
    private TWProcessConnectionPort toPort;
    private TWProcessLinkLayoutData layoutData;
    private boolean isObjectModified;
    private String name = "";
    private String description = "";

    /**
     * A new link counts as modified from the start, so links created during loading or by
     * setErrorHandlerItem report isLocallyModified true until cleared.
     */
    TWProcessItemErrorHandlerLink(TWProcessItem parent) {
        this.parent = parent;
        this.fromPort = new TWProcessConnectionPort(this, 1);
        this.toPort = new TWProcessConnectionPort(this, 2, "leftCenter");
        this.layoutData = new TWProcessLinkLayoutData(this);
        isObjectModified = true;
    }

    @Override
    public TWModelObject getParentModelObject() {
        return parent;
    }

    /**
     * Goes through the parent item to its process, so it needs a non-null parent.
     */
    @Override
    public TWProcess getProcess() {
        return ((TWProcessItem) getParentModelObject()).getParent();
    }

    /**
     * @return the layout data for this error handler link connection
     */
    @Override
    public TWProcessLinkLayoutData getLayoutData() {
        return layoutData;
    }

    /**
     * The new layout data is reparented to this link before listeners hear of the change; the
     * link's own modified flag is not set.
     */
    @Override
    public void setLayoutData(TWProcessLinkLayoutData layoutData) {
        TWProcessLinkLayoutData oldValue = this.layoutData;
        this.layoutData = layoutData;
        layoutData.setParent(this);
        firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, layoutData);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Name and description setters neither mark the link modified nor fire events, and toXML
     * writes neither field.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * sets the location of the error handler 'link'
     *
     * @param portLocation the location id of the new to-port
     */
    public void setToPortLocation(String portLocation) {
        if (!toPort.getLocationId().equals(portLocation)) {
            TWProcessConnectionPort oldPort = toPort;
            toPort = new TWProcessConnectionPort(this, 2, portLocation);
            firePropertyChange(PROPERTY_TO_ITEM_PORT, oldPort, toPort);
        }
    }

    /**
     * All three child elements are always written, since the constructor creates the ports and
     * layout.
     */
    public void toXML(Element startLinkElement) {
        Element fromPortElement = new Element("fromPort");
        startLinkElement.addContent(fromPortElement);
        fromPort.toXML(fromPortElement);

        Element toPortElement = new Element("toPort");
        startLinkElement.addContent(toPortElement);
        toPort.toXML(toPortElement);

        Element layoutDataElement = new Element("layoutData");
        startLinkElement.addContent(layoutDataElement);
        layoutData.toXML(layoutDataElement);
    }

    /**
     * Any missing child leaves the corresponding constructor default in place.
     */
    public void loadFromXML(Element linkElement) {
        Element fromPortElement = linkElement.getChild("fromPort");
        if (fromPortElement != null) {
            fromPort.loadFromXML(fromPortElement);
        }

        Element toPortElement = linkElement.getChild("toPort");
        if (toPortElement != null) {
            toPort.loadFromXML(toPortElement);
        }

        Element layoutDataElement = linkElement.getChild("layoutData");
        if (layoutDataElement != null) {
            layoutData.loadFromXML(layoutDataElement);
        }
    }

    public boolean isLocallyModified() {
        return isObjectModified || layoutData.isLocallyModified();
    }

    public void clearLocalModificationState() {
        isObjectModified = false;
        layoutData.clearLocalModificationState();
    }

    /**
     * Ports and layout data are copied and reparented to the clone, so moving the clone's geometry
     * does not affect the original; the final parent item is shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        TWProcessItemErrorHandlerLink clone = (TWProcessItemErrorHandlerLink) super.clone();
        clone.fromPort = (TWProcessConnectionPort) fromPort.clone();
        clone.fromPort.setParent(clone);
        clone.toPort = (TWProcessConnectionPort) toPort.clone();
        clone.toPort.setParent(clone);
        clone.layoutData = (TWProcessLinkLayoutData) layoutData.clone();
        clone.layoutData.setParent(clone);
        return clone;
    }

    @Override
    public TWProcessConnectionPort getFromItemPort() {
        return fromPort;
    }

    @Override
    public TWProcessConnectionPort getToItemPort() {
        return toPort;
    }

    /**
     * gives the error handler that this link is associated with
     *
     * @return the error handler or 'null' if not found.
     */
    public TWProcessItemErrorHandler getErrorHandler() {
        // The match is by identity, so a cloned link finds no handler until some handler stores
        // that clone. The result is null when the parent is null or no handler matches.
        TWProcessItemErrorHandler result = null;

        if (parent != null) {
            for (TWProcessItemErrorHandler handler : parent.getErrorHandlers()) {
                if (handler.getErrorHandlerLink() == this) {
                    result = handler;
                    break;
                }
            }
        }
        return result;
    }
}
