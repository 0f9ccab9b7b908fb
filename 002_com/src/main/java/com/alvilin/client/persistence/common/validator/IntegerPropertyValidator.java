/*
 * Accepts Integer, Short and Byte values as they are. Anything else is checked by parsing its
 * trimmed text as an int, both for finished values and while typing.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Validates values held as Integer: whole numbers within the range of an int.
 */
public class IntegerPropertyValidator extends AbstractPropertyValidator {
    public static final String MESSAGE_ID_NOT_AN_INTEGER = IntegerPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_AN_INTEGER";

    public IntegerPropertyValidator() {
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A Long such as 5L is not taken as it is but is checked through its text "5".
        if (value == null || value instanceof Integer || value instanceof Short || value instanceof Byte)
            return;
        if (!isInteger(value.toString().trim()))
            addStandardError(validationErrors, MESSAGE_ID_NOT_AN_INTEGER, message("\"{0}\" is not a whole number in the range of {1}.", value, getPropertyName()));
    }

    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        if (value == null)
            return true;
        String text = value.trim();
        // An empty text or a lone sign may still grow into a number, so it passes while typing.
        if (text.length() == 0 || text.equals("-") || text.equals("+") || isInteger(text))
            return true;
        addStandardError(validationErrors, MESSAGE_ID_NOT_AN_INTEGER, message("\"{0}\" is not a whole number in the range of {1}.", value, getPropertyName()));
        return false;
    }

    private static boolean isInteger(String text) {
        try {
            // A leading plus is removed before parsing. Values outside the int range fail, so
            // "2147483648" is rejected while "+42" passes.
            Integer.parseInt(text.startsWith("+") ? text.substring(1) : text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
