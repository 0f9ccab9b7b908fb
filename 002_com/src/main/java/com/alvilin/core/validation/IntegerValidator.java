/*
 * Whole numbers that fit in an int; convert returns an Integer.
 */
package com.alvilin.core.validation;

import java.math.BigDecimal;

/**
 * Whole numbers in the range of an int.
 */
public class IntegerValidator extends NumberValidator {

    private static final long serialVersionUID = 1L;

    public IntegerValidator() {
    }

    public static String getIntegerBaseName() {
        return "Integer";
    }

    public String getBaseName() {
        return getIntegerBaseName();
    }

    /**
     * Integer.parseInt rejects fractions, exponents and anything beyond the int range, such as 1.0
     * or 2147483648, so those values fail validation.
     */
    protected BigDecimal parse(String value) {
        try {
            return BigDecimal.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Object convert(String value) {
        return validate(value) ? Integer.valueOf(value.trim()) : null;
    }
}
