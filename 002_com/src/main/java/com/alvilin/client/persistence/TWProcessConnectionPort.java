package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * One end of a connection on a service diagram: the side of the element (its location id, e.g.
 * "leftCenter") where the line is attached. Kind 1 is the end the connection starts from, kind 2 the
 * end it leads to. A port without a location id is placed by the diagram.
 */
public class TWProcessConnectionPort extends TWModelObjectImpl implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_LOCATION_ID = "locationId";
    private static final String TAG_KIND = "kind";

    private TWProcessConnection parent;
    private int kind;
    private String locationId;
    private boolean modified;

    public TWProcessConnectionPort(TWProcessConnection parent, int kind) {
        this(parent, kind, null);
    }

    public TWProcessConnectionPort(TWProcessConnection parent, int kind, String locationId) {
        this.parent = parent;
        this.kind = kind;
        this.locationId = locationId;
    }

    public TWProcessConnection getParent() {
        return parent;
    }

    public void setParent(TWProcessConnection parent) {
        this.parent = parent;
    }

    public int getKind() {
        return kind;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        String oldValue = this.locationId;
        this.locationId = locationId;
        // The port is marked modified even when the id does not change.
        modified = true;
        firePropertyChange(PROPERTY_LOCATION_ID, oldValue, locationId);
    }

    public void toXML(Element element) {
        element.addContent(new Element(TAG_KIND).setText(String.valueOf(kind)));
        // A null id writes no element. Reading that back leaves the port's current id, which is
        // null on a new port.
        if (locationId != null)
            element.addContent(new Element(PROPERTY_LOCATION_ID).setText(locationId));
    }

    /** A missing element or child leaves the port as it is. */
    public void loadFromXML(Element element) {
        if (element == null)
            return;
        String kindText = element.getChildTextTrim(TAG_KIND);
        // A missing or blank kind keeps the current kind. Text that is not a number throws
        // NumberFormatException.
        if (kindText != null && kindText.length() > 0)
            kind = Integer.parseInt(kindText);
        Element location = element.getChild(PROPERTY_LOCATION_ID);
        if (location != null)
            locationId = location.getTextTrim();
    }

    public boolean isLocallyModified() {
        return modified;
    }

    public void clearLocalModificationState() {
        modified = false;
    }

    /** The copy keeps the parent until the caller sets another; it has no listeners. */
    @Override
    public Object clone() {
        TWProcessConnectionPort copy = new TWProcessConnectionPort(parent, kind, locationId);
        // The modified flag is carried over, so a change not yet saved still counts on the copy.
        copy.modified = modified;
        return copy;
    }
}
