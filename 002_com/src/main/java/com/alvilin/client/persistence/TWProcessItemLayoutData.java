/*
 * Holds the position and optional size of one diagram element and converts them to and from JDOM
 * XML. Each setter sets a local modified flag and fires a property change with the old and new
 * value. TWProcessLabel checks that flag before saving and writes the layout back into its data
 * only when it is set. toXML and loadFromXML mirror each other: a size is written only when it is
 * not -1, and a missing size child reads back as -1.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Where an element is drawn on a service diagram: its position and, for elements that can be resized
 * (notes), its size. A size of -1 means the element's own default size.
 */
public class TWProcessItemLayoutData extends TWModelObjectImpl implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_X = "x";
    public static final String PROPERTY_Y = "y";
    public static final String PROPERTY_WIDTH = "width";
    public static final String PROPERTY_HEIGHT = "height";

    private TWProcessDiagramElement parent;
    private int x;
    private int y;
    private int width = -1;
    private int height = -1;
    /**
     * Only the setters set this flag; loadFromXML does not, so reading a stored layout never
     * counts as a change to be saved.
     */
    private boolean modified;

    public TWProcessItemLayoutData(TWProcessDiagramElement parent) {
        this.parent = parent;
    }

    public TWProcessDiagramElement getParent() {
        return parent;
    }

    public void setParent(TWProcessDiagramElement parent) {
        this.parent = parent;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        int oldValue = this.x;
        this.x = x;
        modified = true;
        firePropertyChange(PROPERTY_X, oldValue, x);
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        int oldValue = this.y;
        this.y = y;
        modified = true;
        firePropertyChange(PROPERTY_Y, oldValue, y);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        int oldValue = this.width;
        this.width = width;
        modified = true;
        firePropertyChange(PROPERTY_WIDTH, oldValue, width);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        int oldValue = this.height;
        this.height = height;
        modified = true;
        firePropertyChange(PROPERTY_HEIGHT, oldValue, height);
    }

    public boolean isLocallyModified() {
        return modified;
    }

    public void clearLocalModificationState() {
        modified = false;
    }

    public void toXML(Element element) {
        element.addContent(new Element(PROPERTY_X).setText(String.valueOf(x)));
        element.addContent(new Element(PROPERTY_Y).setText(String.valueOf(y)));
        if (width != -1)
            element.addContent(new Element(PROPERTY_WIDTH).setText(String.valueOf(width)));
        if (height != -1)
            element.addContent(new Element(PROPERTY_HEIGHT).setText(String.valueOf(height)));
    }

    /** A null element changes nothing; a missing size is the default size. */
    public void loadFromXML(Element element) {
        if (element == null)
            return;
        // A missing or empty x or y child reads as 0 through intValue, and text that is not an
        // integer throws NumberFormatException.
        x = TWProcessLinkLayoutData.intValue(element, PROPERTY_X);
        y = TWProcessLinkLayoutData.intValue(element, PROPERTY_Y);
        // The child check is needed because intValue would turn a missing width into 0 rather than
        // -1. For example, an element with only x 5 and y 7 loads as width -1 and height -1.
        width = element.getChild(PROPERTY_WIDTH) == null ? -1 : TWProcessLinkLayoutData.intValue(element, PROPERTY_WIDTH);
        height = element.getChild(PROPERTY_HEIGHT) == null ? -1 : TWProcessLinkLayoutData.intValue(element, PROPERTY_HEIGHT);
    }

    /** The copy keeps the parent until the caller sets another; it has no listeners. */
    @Override
    public Object clone() {
        TWProcessItemLayoutData copy = new TWProcessItemLayoutData(parent);
        copy.x = x;
        copy.y = y;
        copy.width = width;
        copy.height = height;
        // The flag is copied as well, so a copy made from unsaved changes still reports itself as
        // locally modified.
        copy.modified = modified;
        return copy;
    }
}
