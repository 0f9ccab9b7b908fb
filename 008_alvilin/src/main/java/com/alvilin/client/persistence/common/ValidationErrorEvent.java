/*
 * Carries one validation error to listeners, with the validated model object as the event source.
 * getModelObject can cast that source back because the constructor only accepts a TWModelObject.
 */
package com.alvilin.client.persistence.common;

import java.util.EventObject;

/**
 * The validation of the source model object found an error.
 */
public class ValidationErrorEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final ValidationError error;

    public ValidationErrorEvent(TWModelObject source, ValidationError error) {
        super(source);
        this.error = error;
    }

    public ValidationError getError() {
        return error;
    }

    public TWModelObject getModelObject() {
        return (TWModelObject) getSource();
    }
}
