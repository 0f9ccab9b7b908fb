/*
 * Holds a name and a value as plain strings. Typed setters report each change as a property event,
 * and the generic accessors expose the same fields under the names name and value. Other property
 * names go to TWModelObjectImpl.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;

/**
 * A parameter passed to the layout of a report filter: a name and a value.
 */
public class ReportFilterParameter extends TWModelObjectImpl implements Serializable {
    /**
     * Fixed version number for Java serialization of the two string fields.
     */
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_VALUE = "value";

    private String name;
    private String value;

    /**
     * The constructor sets the fields directly, so building a parameter fires no change events.
     */
    public ReportFilterParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange(PROPERTY_NAME, oldValue, name);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String oldValue = this.value;
        this.value = value;
        firePropertyChange(PROPERTY_VALUE, oldValue, value);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_NAME);
        names.add(PROPERTY_VALUE);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_NAME.equals(propertyName))
            return name;
        if (PROPERTY_VALUE.equals(propertyName))
            return value;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Both names need a String or null, else the cast fails; true marks a name handled here, and
     * any other name gets the superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_NAME.equals(propertyName)) {
            setName((String) propertyValue);
            return true;
        }
        if (PROPERTY_VALUE.equals(propertyName)) {
            setValue((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }
}
