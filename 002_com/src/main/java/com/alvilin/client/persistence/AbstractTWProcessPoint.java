package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An element that a service has exactly once and that is drawn at a position of its own: the start
 * point and the global exception handler.
 */
public abstract class AbstractTWProcessPoint extends TWModelObjectImpl implements TWProcessDiagramElement, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_LAYOUT_DATA = "layoutData";

    private TWProcess parent;
    private TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData(this);

    protected AbstractTWProcessPoint(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public void setParent(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcessItemLayoutData getLayoutData() {
        return layoutData;
    }

    /**
     * The position lives in the layout data. setX and setY change it there, and that is the only
     * modification state this point tracks.
     */
    public int getX() {
        return layoutData.getX();
    }

    public int getY() {
        return layoutData.getY();
    }

    public void setX(int x) {
        layoutData.setX(x);
    }

    public void setY(int y) {
        layoutData.setY(y);
    }

    public void toXML(Element element) {
        Element layoutDataElement = new Element(PROPERTY_LAYOUT_DATA);
        element.addContent(layoutDataElement);
        layoutData.toXML(layoutDataElement);
    }

    public void loadFromXML(Element element) {
        // A null element leaves the layout data as it was.
        if (element != null)
            layoutData.loadFromXML(element.getChild(PROPERTY_LAYOUT_DATA));
    }

    public boolean isLocallyModified() {
        return layoutData.isLocallyModified();
    }

    public void clearLocalModificationState() {
        layoutData.clearLocalModificationState();
    }

    /** The copy has its own layout data and the same service, until the caller sets another. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AbstractTWProcessPoint copy = newInstance(parent);
        copy.layoutData = (TWProcessItemLayoutData) layoutData.clone();
        // Re-parents the cloned layout data so it no longer refers to this point.
        copy.layoutData.setParent(copy);
        return copy;
    }

    protected abstract AbstractTWProcessPoint newInstance(TWProcess parent);
}
