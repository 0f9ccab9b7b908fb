/*
 * Text values limited by length as well as by patterns; convert returns the value itself when it
 * is valid.
 */
package com.alvilin.core.validation;

import java.util.List;

/**
 * Text values, narrowed by patterns and by the length facets.
 */
public class StringValidator extends PatternValidator {

    private static final long serialVersionUID = 1L;

    /**
     * A value of -1 leaves the bound off. The length facet sets both bounds, and a later minLength
     * or maxLength changes only its own side.
     */
    private int minLength = -1;
    private int maxLength = -1;

    public StringValidator() {
    }

    public static String getStringBaseName() {
        return "String";
    }

    public String getBaseName() {
        return getStringBaseName();
    }

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        try {
            if (id == FACET_LENGTH) {
                minLength = maxLength = Integer.parseInt(value.trim());
                return true;
            }
            if (id == FACET_MIN_LENGTH) {
                minLength = Integer.parseInt(value.trim());
                return true;
            }
            if (id == FACET_MAX_LENGTH) {
                maxLength = Integer.parseInt(value.trim());
                return true;
            }
        } catch (NumberFormatException e) {
            throw new ValidatorException("Invalid " + id + " " + value, e);
        }
        return super.internalAddFacet(id, value, display);
    }

    public boolean validate(String value) {
        // Lengths are taken on the untrimmed value in UTF-16 chars, so surrounding blanks count.
        return super.validate(value) && (minLength < 0 || value.length() >= minLength)
            && (maxLength < 0 || value.length() <= maxLength);
    }

    public Object convert(String value) {
        return validate(value) ? value : null;
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        // Equal bounds are written back as a single length facet, whether they came from length or
        // from minLength and maxLength both set to, say, 3. Otherwise each bound that is set is
        // written.
        if (minLength >= 0 && minLength == maxLength) {
            es.add(facetElement(FACET_LENGTH, String.valueOf(minLength)));
        } else {
            if (minLength >= 0) {
                es.add(facetElement(FACET_MIN_LENGTH, String.valueOf(minLength)));
            }
            if (maxLength >= 0) {
                es.add(facetElement(FACET_MAX_LENGTH, String.valueOf(maxLength)));
            }
        }
        return es;
    }
}
