/*
 * Decimal numbers whose digit counts can be limited. parse turns the trimmed text into a
 * BigDecimal, NumberValidator then applies the patterns and bounds, and convert hands back a
 * Double.
 */
package com.alvilin.core.validation;

import java.math.BigDecimal;
import java.util.List;

/**
 * Decimal numbers, also narrowed by the digit facets.
 */
public class DecimalValidator extends NumberValidator {

    private static final long serialVersionUID = 1L;

    /**
     * Both limits stay -1 until their facet is added, which leaves that check off.
     */
    private int totalDigits = -1;
    private int fractionDigits = -1;

    public DecimalValidator() {
    }

    public static String getDecimalBaseName() {
        return "Decimal";
    }

    public String getBaseName() {
        return getDecimalBaseName();
    }

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        try {
            if (id == FACET_TOTAL_DIGITS) {
                totalDigits = Integer.parseInt(value.trim());
                return true;
            }
            if (id == FACET_FRACTION_DIGITS) {
                fractionDigits = Integer.parseInt(value.trim());
                return true;
            }
        } catch (NumberFormatException e) {
            throw new ValidatorException("Invalid " + id + " " + value, e);
        }
        return super.internalAddFacet(id, value, display);
    }

    protected BigDecimal parse(String value) {
        try {
            // Trailing zeros are stripped first so they do not count: 12.500 becomes 12.5 with
            // scale 1, so fractionDigits 1 accepts it.
            BigDecimal n = new BigDecimal(value).stripTrailingZeros();
            int scale = Math.max(n.scale(), 0);
            if (fractionDigits >= 0 && scale > fractionDigits) {
                return null;
            }
            // A negative scale stands for trailing integer zeros, which are added back. 1200
            // strips to 1.2E+3 with precision 2 and scale -2, giving 4 digits. 0.05 counts 1
            // digit, because leading zeros are not significant.
            if (totalDigits >= 0 && n.precision() - Math.min(n.scale(), 0) > totalDigits) {
                return null;
            }
            return n;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Object convert(String value) {
        return validate(value) ? Double.valueOf(value.trim()) : null;
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        if (totalDigits >= 0) {
            es.add(facetElement(FACET_TOTAL_DIGITS, String.valueOf(totalDigits)));
        }
        if (fractionDigits >= 0) {
            es.add(facetElement(FACET_FRACTION_DIGITS, String.valueOf(fractionDigits)));
        }
        return es;
    }
}
