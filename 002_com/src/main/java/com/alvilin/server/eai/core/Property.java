package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.ICInputProperty;
import com.alvilin.core.IndexedMap;

import java.io.Serializable;
import java.util.List;

/**
 * A named, typed value passed to an integration: its name (key), its type (a Java class name),
 * its description and its value as text.
 */
public class Property implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String type;
    private final String description;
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
        this.value = value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
