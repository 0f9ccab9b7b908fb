package com.alvilin.client.persistence.common.validator;

/**
 * Validates decimal values, which may have a fractional part (percentages, costs).
 */
public class NonIntegerBigDecimalPropertyValidator extends BigDecimalPropertyValidator {
    public NonIntegerBigDecimalPropertyValidator() {
    }

    @Override
    protected boolean allowsFraction() {
        // Fractions pass, and "." or "-." are accepted while typing.
        return true;
    }
}
