package com.alvilin.client.persistence.common;

import java.util.EventObject;

/**
 * The validation of a property of the source model object started or ended.
 */
public class ValidationEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final String propertyName;

    public ValidationEvent(TWModelObject source, String propertyName) {
        super(source);
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public TWModelObject getModelObject() {
        // The cast holds because the only constructor takes a TWModelObject as its source.
        return (TWModelObject) getSource();
    }
}
