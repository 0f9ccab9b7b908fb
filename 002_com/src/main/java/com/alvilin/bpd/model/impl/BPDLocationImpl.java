/*
 * Keeps a mutable integer point on the diagram canvas and reports each change to property-change
 * listeners. The owner, when given, links the point to a diagram, but only when the owner is a
 * BPDBeanPropertiesImpl. Equality and hash depend only on x and y, so two points at the same place
 * are equal whatever their owners.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewLocation;

import java.io.Serializable;

/**
 * A point on the diagram canvas. A change of x or y fires "x", "y" or, for both at once,
 * "location" on this object.
 */
public class BPDLocationImpl extends BPDBeanPropertiesImpl implements BPDViewLocation, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a point read back by Java serialization has a null owner, and its getDiagram
     * then returns null.
     */
    private transient BPDViewBeanProperties owner;
    private int x;
    private int y;

    public BPDLocationImpl() {
        this(null, 0, 0);
    }

    public BPDLocationImpl(int x, int y) {
        this(null, x, y);
    }

    public BPDLocationImpl(BPDViewBeanProperties owner) {
        this(owner, 0, 0);
    }

    public BPDLocationImpl(BPDViewBeanProperties owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public String getElementName() {
        return "location";
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return owner instanceof BPDBeanPropertiesImpl ? ((BPDBeanPropertiesImpl) owner).getDiagram() : null;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) throws BpmnException {
        int oldValue = this.x;
        this.x = x;
        firePropertyChange("x", oldValue, x);
    }

    public void setY(int y) throws BpmnException {
        int oldValue = this.y;
        this.y = y;
        firePropertyChange("y", oldValue, y);
    }

    public void setXY(int x, int y) throws BpmnException {
        // The old value is a detached copy with no owner. Passing this as the new value lets
        // listeners compare the two with equals, which looks only at the coordinates.
        BPDLocationImpl oldValue = new BPDLocationImpl(this.x, this.y);
        this.x = x;
        this.y = y;
        firePropertyChange("location", oldValue, this);
    }

    public void setLocation(BPDViewLocation location) throws BpmnException {
        // Copies both coordinates through setXY, so one "location" event fires rather than "x" and
        // then "y". A null argument throws NullPointerException.
        setXY(location.getX(), location.getY());
    }

    public boolean equals(Object other) {
        if (!(other instanceof BPDViewLocation)) {
            return false;
        }
        BPDViewLocation location = (BPDViewLocation) other;
        return location.getX() == x && location.getY() == y;
    }

    public int hashCode() {
        // Example: (1, 2) hashes to 31 * 1 + 2 = 33, and so does (0, 33).
        return 31 * x + y;
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
