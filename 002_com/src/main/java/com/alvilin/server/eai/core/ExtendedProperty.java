/*
 * Holds one immutable name and value pair and converts it to and from a property element with name
 * and value children.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A name and value pair that a connector configuration carries besides its parameters; a child of the
 * configuration's model.
 */
public class ExtendedProperty extends TWModelObjectImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public ExtendedProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** Reads &lt;property&gt;&lt;name/&gt;&lt;value/&gt;&lt;/property&gt;. */
    public static ExtendedProperty valueOf(Element element) {
        // getChildText gives null for a missing child, so a property written without a value
        // element reads back with a null value.
        return new ExtendedProperty(element.getChildText("name"), element.getChildText("value"));
    }

    public Element toXML() {
        Element result = new Element("property");
        // A null name is written as empty text, so it reads back as an empty string rather than
        // null.
        result.addContent(new Element("name").setText(name == null ? "" : name));
        // The value element is left out when the value is null, which valueOf then reads back as
        // null.
        if (value != null) {
            result.addContent(new Element("value").setText(value));
        }
        return result;
    }
}
