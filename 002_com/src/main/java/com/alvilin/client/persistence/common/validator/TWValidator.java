package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Validates a value (a property value or a whole model object) and adds the problems found to the
 * collection.
 */
public interface TWValidator {
    /**
     * Problems are added to the given collection, so several validators can report into one.
     */
    void validate(Object value, Collection<ValidationError> validationErrors);
}
