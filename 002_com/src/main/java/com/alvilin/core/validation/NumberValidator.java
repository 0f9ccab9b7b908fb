/*
 * Base of the numeric validators. Subclasses supply parse, and validate runs the pattern check on
 * the raw text, parses the trimmed text and then tests the result against every bound that is set.
 * Each of the four bound facets keeps one BigDecimal, null when unset. Adding the same bound again
 * replaces it, and all bounds that are set must hold together.
 */
package com.alvilin.core.validation;

import java.math.BigDecimal;
import java.util.List;

/**
 * Numbers, narrowed by patterns and by the bound facets (min/max, inclusive or exclusive).
 */
public abstract class NumberValidator extends PatternValidator {

    private static final long serialVersionUID = 1L;

    private BigDecimal minInclusive;
    private BigDecimal maxInclusive;
    private BigDecimal minExclusive;
    private BigDecimal maxExclusive;

    /**
     * The value as a number, or null when it is not one of this type.
     */
    protected abstract BigDecimal parse(String value);

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        if (id == FACET_MIN_INCLUSIVE || id == FACET_MAX_INCLUSIVE || id == FACET_MIN_EXCLUSIVE || id == FACET_MAX_EXCLUSIVE) {
            BigDecimal bound;
            try {
                // Bounds are parsed as BigDecimal whatever the subclass, so an Integer validator
                // may take a bound of 2.5. An unparsable bound fails when the facet is added.
                bound = new BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new ValidatorException("Invalid " + id + " " + value, e);
            }
            if (id == FACET_MIN_INCLUSIVE) {
                minInclusive = bound;
            } else if (id == FACET_MAX_INCLUSIVE) {
                maxInclusive = bound;
            } else if (id == FACET_MIN_EXCLUSIVE) {
                minExclusive = bound;
            } else {
                maxExclusive = bound;
            }
            return true;
        }
        return super.internalAddFacet(id, value, display);
    }

    public boolean validate(String value) {
        if (!super.validate(value)) {
            return false;
        }
        BigDecimal n = parse(value.trim());
        // compareTo ignores scale, so 5.00 equals a bound of 5: minInclusive 5 accepts it and
        // minExclusive 5 rejects it.
        return n != null
            && (minInclusive == null || n.compareTo(minInclusive) >= 0)
            && (maxInclusive == null || n.compareTo(maxInclusive) <= 0)
            && (minExclusive == null || n.compareTo(minExclusive) > 0)
            && (maxExclusive == null || n.compareTo(maxExclusive) < 0);
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        if (minInclusive != null) {
            // toPlainString writes bounds without an exponent, so a bound given as 1E+3 comes back
            // as 1000.
            es.add(facetElement(FACET_MIN_INCLUSIVE, minInclusive.toPlainString()));
        }
        if (maxInclusive != null) {
            es.add(facetElement(FACET_MAX_INCLUSIVE, maxInclusive.toPlainString()));
        }
        if (minExclusive != null) {
            es.add(facetElement(FACET_MIN_EXCLUSIVE, minExclusive.toPlainString()));
        }
        if (maxExclusive != null) {
            es.add(facetElement(FACET_MAX_EXCLUSIVE, maxExclusive.toPlainString()));
        }
        return es;
    }
}
