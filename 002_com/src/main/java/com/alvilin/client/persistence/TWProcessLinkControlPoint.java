/*
 * A bend point keeps no modified flag of its own. setX and setY mark the owning
 * TWProcessLinkLayoutData as modified, then fire a property change, so that saving the
 * connection's layout includes the move. The constructor is package-private, and
 * TWProcessLinkLayoutData creates the points in insertControlPoint, loadFromXML and clone.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

/**
 * A bend point of a connection on a service diagram, in diagram coordinates.
 */
public class TWProcessLinkControlPoint extends TWModelObjectImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_X = "x";
    public static final String PROPERTY_Y = "y";

    private TWProcessLinkLayoutData layoutData;
    private int x;
    private int y;

    TWProcessLinkControlPoint(TWProcessLinkLayoutData layoutData, int x, int y) {
        this.layoutData = layoutData;
        this.x = x;
        this.y = y;
    }

    public TWProcessLinkLayoutData getLayoutData() {
        return layoutData;
    }

    void setLayoutData(TWProcessLinkLayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        int oldValue = this.x;
        this.x = x;
        if (layoutData != null)
            layoutData.setModified();
        firePropertyChange(PROPERTY_X, oldValue, x);
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        int oldValue = this.y;
        this.y = y;
        if (layoutData != null)
            layoutData.setModified();
        firePropertyChange(PROPERTY_Y, oldValue, y);
    }

    /** Takes the point off its connection. */
    public void remove() {
        // A point with no layoutData is already detached, so this does nothing; removeControlPoint
        // also ignores points that are not in its list.
        if (layoutData != null)
            layoutData.removeControlPoint(this);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
