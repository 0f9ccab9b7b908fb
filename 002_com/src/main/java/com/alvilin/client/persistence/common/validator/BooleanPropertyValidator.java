/*
 * Accepts a Boolean, or the text true or false in any case and with surrounding blanks. While
 * typing, any prefix of those words is accepted.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Validates boolean values: a Boolean, or the text "true" or "false".
 */
public class BooleanPropertyValidator extends AbstractPropertyValidator {
    public static final String MESSAGE_ID_NOT_A_BOOLEAN = BooleanPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_A_BOOLEAN";

    public BooleanPropertyValidator() {
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A missing required value was already reported by the base class, so null is not checked
        // again.
        if (value == null || value instanceof Boolean)
            return;
        String text = value.toString().trim();
        if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
            addStandardError(validationErrors, MESSAGE_ID_NOT_A_BOOLEAN, message("\"{0}\" is neither true nor false.", value));
    }

    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        if (value == null)
            return true;
        String text = value.trim().toLowerCase();
        // Every word starts with the empty string, so blank text passes. "fa" passes as a prefix
        // of false, while "tx" fails and is reported.
        if ("true".startsWith(text) || "false".startsWith(text))
            return true;
        addStandardError(validationErrors, MESSAGE_ID_NOT_A_BOOLEAN, message("\"{0}\" is neither true nor false.", value));
        return false;
    }
}
