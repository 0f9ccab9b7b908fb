/*
 * Holds the width and height of a diagram object and reports changes as property events. An owner,
 * when given, supplies the diagram; the owner is transient, so it is lost on serialization. Two
 * sizes are equal when widths and heights match, for any BPDViewSize implementation.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewSize;

import java.io.Serializable;

/**
 * The width and height of a diagram object. A change fires "width", "height" or, for both at once,
 * "size" on this object.
 */
public class BPDSizeImpl extends BPDBeanPropertiesImpl implements BPDViewSize, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not serialized, so after deserialization getDiagram returns null until a new owner would be
     * set.
     */
    private transient BPDViewBeanProperties owner;
    private int width;
    private int height;

    public BPDSizeImpl(int width, int height) {
        this(null, width, height);
    }

    public BPDSizeImpl(BPDViewBeanProperties owner) {
        this(owner, 0, 0);
    }

    public BPDSizeImpl(BPDViewBeanProperties owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    public String getElementName() {
        return "size";
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        // An owner that is not a BPDBeanPropertiesImpl, or no owner, yields no diagram.
        return owner instanceof BPDBeanPropertiesImpl ? ((BPDBeanPropertiesImpl) owner).getDiagram() : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) throws BpmnException {
        int oldValue = this.width;
        this.width = width;
        firePropertyChange("width", oldValue, width);
    }

    public void setHeight(int height) throws BpmnException {
        int oldValue = this.height;
        this.height = height;
        firePropertyChange("height", oldValue, height);
    }

    public void setSize(BPDViewSize size) throws BpmnException {
        // Snapshot of the old values as a separate object with no owner, since this object is
        // about to change.
        BPDSizeImpl oldValue = new BPDSizeImpl(this.width, this.height);
        this.width = size.getWidth();
        this.height = size.getHeight();
        // The new value is this object itself, so listeners receive the live size, not a copy.
        firePropertyChange("size", oldValue, this);
    }

    public boolean equals(Object other) {
        // Any BPDViewSize can compare equal to this, regardless of owner or class.
        if (!(other instanceof BPDViewSize)) {
            return false;
        }
        BPDViewSize size = (BPDViewSize) other;
        return size.getWidth() == width && size.getHeight() == height;
    }

    public int hashCode() {
        // e.g. 10 by 20 gives 31 * 10 + 20 = 330.
        return 31 * width + height;
    }

    public String toString() {
        // e.g. "10x20".
        return width + "x" + height;
    }
}
