package com.alvilin.core;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;

/**
 * One choice of a selection type: the stored value and the label shown for it. It is a model
 * object, so the selection type that holds it can report it as added or removed, and editors can
 * follow changes to its two properties, "value" and "label".
 */
public class Option extends TWModelObjectImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String VALUE = "value";
    public static final String LABEL = "label";

    private String value;
    private String label;

    public Option(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value;
        // Fired after the field is set, so listeners calling getValue see the new value.
        firePropertyChange(VALUE, old, value);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        String old = this.label;
        this.label = label;
        firePropertyChange(LABEL, old, label);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // The names are added to the collection the superclass returns, so that collection must
        // accept additions.
        Collection<String> names = super.getPropertyNames();
        names.add(VALUE);
        names.add(LABEL);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (VALUE.equals(propertyName)) {
            return value;
        }
        if (LABEL.equals(propertyName)) {
            return label;
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (VALUE.equals(propertyName)) {
            // Any object is stored as its toString, so the Integer 5 becomes "5". Going through
            // setValue fires the change event.
            setValue(propertyValue == null ? null : propertyValue.toString());
            // True tells the caller the property was handled here.
            return true;
        }
        if (LABEL.equals(propertyName)) {
            setLabel(propertyValue == null ? null : propertyValue.toString());
            return true;
        }
        // Any name other than "value" and "label" is left to the superclass.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "Option[" + value + ", " + label + "]";
    }
}
