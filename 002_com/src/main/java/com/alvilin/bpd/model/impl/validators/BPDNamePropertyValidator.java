package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;

/**
 * Checks a name of a process element: it must not be blank (and not longer than the length set).
 */
public class BPDNamePropertyValidator extends StringPropertyValidator {
    public static final String MESSAGE_ID_NAME_EMPTY = BPDNamePropertyValidator.class.getName() + ".MESSAGE_ID_NAME_EMPTY";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A name of only whitespace counts as empty: "  " trims to length 0. The cast requires the
        // value to be a String.
        if (value == null || ((String) value).trim().length() == 0) {
            addStandardError(validationErrors, MESSAGE_ID_NAME_EMPTY, message("The name must not be empty"));
        }
    }
}
