package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Validates the values of one property. Partial validation checks text as it is typed; full validation
 * checks a finished value.
 */
public interface TWPropertyValidator extends TWValidator {
    /**
     * Adds each problem found to the collection, so one call can report several problems.
     */
    void validate(Object value, Collection<ValidationError> validationErrors);

    /**
     * @return the first problem of the text as a partial value, or null if it can still become valid
     */
    ValidationError performPartialValidation(String text);

    /** Names the property whose values are validated. */
    void setPropertyName(String propertyName);

    /** Ties the validator to the object whose property it validates. */
    void setModelObject(TWModelObject modelObject);
}
