/*
 * Checks whole numbers, or fractional ones in subclasses that allow them. Finished values are
 * checked in validate and text being typed in do_isPartiallyValid. Both paths parse with the
 * BigDecimal constructor and end in the same fraction check.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Validates whole-number values held as BigDecimal (counts, codes and ids). IDs and references are
 * accepted as they are.
 */
public class BigDecimalPropertyValidator extends AbstractPropertyValidator {
    public static final String MESSAGE_ID_NOT_A_NUMBER = BigDecimalPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_A_NUMBER";
    public static final String MESSAGE_ID_NOT_AN_INTEGER = BigDecimalPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_AN_INTEGER";

    public BigDecimalPropertyValidator() {
    }

    /** @return whether numbers with a fractional part are valid */
    protected boolean allowsFraction() {
        return false;
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // Besides null, ids and references pass unchecked. A missing required value has already
        // been reported by the base class.
        if (value == null || value instanceof ID || value instanceof Reference)
            return;
        BigDecimal number;
        if (value instanceof BigDecimal)
            number = (BigDecimal) value;
        else if (value instanceof Number)
            number = new BigDecimal(value.toString());
        else {
            // Other objects are read through their text, so a String such as " 12 " is trimmed and
            // parsed. Text that does not parse gets one error and no fraction check.
            number = parse(value.toString().trim());
            if (number == null) {
                addStandardError(validationErrors, MESSAGE_ID_NOT_A_NUMBER, message("\"{0}\" is not a number.", value));
                return;
            }
        }
        checkFraction(number, validationErrors);
    }

    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        if (value == null)
            return true;
        String text = value.trim();
        // What may still grow into a number is partially valid.
        if (text.length() == 0 || text.equals("-") || text.equals("+") || (allowsFraction() && (text.equals(".") || text.equals("-."))))
            return true;
        // When fractions are allowed, a trailing dot is completed with a zero, so "3." is tried as
        // "3.0".
        BigDecimal number = parse(text.endsWith(".") && allowsFraction() ? text + "0" : text);
        if (number == null) {
            addStandardError(validationErrors, MESSAGE_ID_NOT_A_NUMBER, message("\"{0}\" is not a number.", value));
            return false;
        }
        return checkFraction(number, validationErrors);
    }

    private boolean checkFraction(BigDecimal number, Collection<ValidationError> validationErrors) {
        // stripTrailingZeros makes the scale count only significant decimals: 12.00 becomes 12
        // with scale 0 and passes, while 12.50 becomes 12.5 with scale 1 and fails. Zero passes
        // without its scale being looked at.
        if (allowsFraction() || number.signum() == 0 || number.stripTrailingZeros().scale() <= 0)
            return true;
        addStandardError(validationErrors, MESSAGE_ID_NOT_AN_INTEGER, message("{0} must be a whole number.", getPropertyName()));
        return false;
    }

    private static BigDecimal parse(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
