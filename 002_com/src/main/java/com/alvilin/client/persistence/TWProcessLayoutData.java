package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Layout information of a whole service diagram. A diagram made by an older version of the designer is
 * marked as needing conversion, so that the editor can offer to tidy it once.
 */
public class TWProcessLayoutData extends TWModelObjectImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_NEEDS_CONVERSION = "needsConversion";

    private final TWProcess parent;
    private boolean needsConversion;
    private boolean modified;

    public TWProcessLayoutData(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public boolean isNeedsConversion() {
        return needsConversion;
    }

    public void setNeedsConversion(boolean needsConversion) {
        boolean oldValue = this.needsConversion;
        this.needsConversion = needsConversion;
        // The data is marked modified even when the value does not change.
        modified = true;
        firePropertyChange(PROPERTY_NEEDS_CONVERSION, oldValue, needsConversion);
    }

    public boolean isLocallyModified() {
        return modified;
    }

    public void clearLocalModificationState() {
        modified = false;
    }

    public void toXML(Element element) {
        // False is written as no element at all, which loadFromXML reads back as false.
        if (needsConversion)
            element.addContent(new Element(PROPERTY_NEEDS_CONVERSION).setText("true"));
    }

    public void loadFromXML(Element element) {
        if (element == null)
            return;
        // A missing element parses as false, so every load sets the flag. Loading does not mark
        // the data modified.
        needsConversion = Boolean.parseBoolean(element.getChildTextTrim(PROPERTY_NEEDS_CONVERSION));
    }
}
