package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * How a connection is drawn on a service diagram: its bend points, in order from the start of the
 * connection, and whether its name and the end state it stands for are shown on the line.
 */
public class TWProcessLinkLayoutData extends TWModelObjectImpl implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_SHOW_NAME = "showName";
    public static final String PROPERTY_SHOW_END_STATE = "showEndState";
    private static final String TAG_CONTROL_POINT = "controlPoint";

    private TWProcessConnection parent;
    private final List<TWProcessLinkControlPoint> controlPoints = new ArrayList<TWProcessLinkControlPoint>();
    private boolean showName;
    private boolean showEndState;
    private boolean modified;

    public TWProcessLinkLayoutData(TWProcessConnection parent) {
        this.parent = parent;
    }

    public TWProcessConnection getParent() {
        return parent;
    }

    public void setParent(TWProcessConnection parent) {
        this.parent = parent;
    }

    /** @return the bend points (never null); change them through insertControlPoint and remove */
    public List<TWProcessLinkControlPoint> getControlPoints() {
        // This is the live list, not a copy. Changing it directly skips the modified flag and the
        // add and remove events.
        return controlPoints;
    }

    /**
     * Adds a bend point at the index (0 is the first after the start of the connection).
     */
    public TWProcessLinkControlPoint insertControlPoint(int index, int x, int y) {
        TWProcessLinkControlPoint point = new TWProcessLinkControlPoint(this, x, y);
        // The index must be from 0 to the size, or ArrayList throws IndexOutOfBoundsException.
        // With 2 points, index 2 adds the point at the end.
        controlPoints.add(index, point);
        modified = true;
        fireObjectAdded(point);
        return point;
    }

    void removeControlPoint(TWProcessLinkControlPoint point) {
        // Events fire and the modified flag is set only when the point was in the list.
        if (controlPoints.remove(point)) {
            modified = true;
            fireObjectRemoved(point);
        }
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        boolean oldValue = this.showName;
        this.showName = showName;
        modified = true;
        firePropertyChange(PROPERTY_SHOW_NAME, oldValue, showName);
    }

    public boolean isShowEndState() {
        return showEndState;
    }

    public void setShowEndState(boolean showEndState) {
        boolean oldValue = this.showEndState;
        this.showEndState = showEndState;
        modified = true;
        firePropertyChange(PROPERTY_SHOW_END_STATE, oldValue, showEndState);
    }

    /**
     * Called by a bend point when it moves.
     */
    void setModified() {
        modified = true;
    }

    public boolean isLocallyModified() {
        return modified;
    }

    public void clearLocalModificationState() {
        modified = false;
    }

    public void toXML(Element element) {
        // Both flags are always written, then the points in list order, which loadFromXML keeps.
        element.addContent(new Element(PROPERTY_SHOW_NAME).setText(String.valueOf(showName)));
        element.addContent(new Element(PROPERTY_SHOW_END_STATE).setText(String.valueOf(showEndState)));
        for (TWProcessLinkControlPoint point : controlPoints) {
            Element pointElement = new Element(TAG_CONTROL_POINT);
            pointElement.addContent(new Element("x").setText(String.valueOf(point.getX())));
            pointElement.addContent(new Element("y").setText(String.valueOf(point.getY())));
            element.addContent(pointElement);
        }
    }

    /** Replaces the bend points and flags by those of the element; a null element changes nothing. */
    public void loadFromXML(Element element) {
        if (element == null)
            return;
        // Missing flags read as false. Loading fires no events and does not mark the data
        // modified.
        showName = Boolean.parseBoolean(element.getChildTextTrim(PROPERTY_SHOW_NAME));
        showEndState = Boolean.parseBoolean(element.getChildTextTrim(PROPERTY_SHOW_END_STATE));
        controlPoints.clear();
        for (Object child : element.getChildren(TAG_CONTROL_POINT)) {
            Element pointElement = (Element) child;
            controlPoints.add(new TWProcessLinkControlPoint(this, intValue(pointElement, "x"), intValue(pointElement, "y")));
        }
    }

    /**
     * A missing or empty child gives 0, and text that is not a number throws
     * NumberFormatException. TWProcessItemLayoutData uses this too.
     */
    static int intValue(Element element, String name) {
        String text = element.getChildTextTrim(name);
        return text == null || text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    /** The copy has copies of the bend points; it keeps the parent until the caller sets another. */
    @Override
    public Object clone() {
        TWProcessLinkLayoutData copy = new TWProcessLinkLayoutData(parent);
        copy.showName = showName;
        copy.showEndState = showEndState;
        copy.modified = modified;
        for (TWProcessLinkControlPoint point : controlPoints)
            copy.controlPoints.add(new TWProcessLinkControlPoint(copy, point.getX(), point.getY()));
        return copy;
    }
}
