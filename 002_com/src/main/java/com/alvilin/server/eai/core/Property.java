package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.ICInputProperty;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.IndexedMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * A named, typed value passed to an integration: its name (key), its type (a Java class name),
 * its description and its value as text. The value is its one model property ("value"), so that a
 * property editor can show and edit it.
 */
public class Property extends TWModelObjectImpl implements Serializable {

    public static final String VALUE = "value";

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String type;
    private final String description;
    /**
     * The value is the only mutable field. Name, type and description are fixed at construction.
     */
    private String value;

    public Property(String name, String type, String description, String value) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.value = value;
    }

    /**
     * The properties of the given input property definitions, by key, in their order; each starts
     * with its definition's value.
     */
    public static IndexedMap delagates2PropertiesMap(List<ICInputProperty> delegates) {
        // An empty list gives an empty map. Each entry is keyed by the definition's key, which is
        // also the Property's name.
        IndexedMap properties = new IndexedMap();
        for (ICInputProperty delegate : delegates) {
            properties.put(delegate.getKey(),
                    new Property(delegate.getKey(), delegate.getClassType(), delegate.getDescription(), delegate.getValue()));
        }
        return properties;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value;
        firePropertyChange(VALUE, old, value);
    }

    public Collection<String> getPropertyNames() {
        // "value" is added to the collection the superclass returns, after the superclass's own
        // names.
        Collection<String> names = super.getPropertyNames();
        names.add(VALUE);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        return VALUE.equals(propertyName) ? getValue() : super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Name, type and description cannot be set by name; such names go to the superclass.
        if (!VALUE.equals(propertyName))
            return super.setPropertyValue(propertyName, propertyValue);
        // Null is accepted; a non-String value throws ClassCastException.
        setValue((String) propertyValue);
        return true;
    }

    public String toString() {
        return name + "=" + value;
    }
}
