/*
 * Checks and converts dates written in the SimpleDateFormat pattern held in formatString. The
 * constructor sets the default pattern through the same facet path as a later format facet, so a
 * configured format simply replaces it. Pattern facets from the parent are checked before the date
 * is parsed. Parsing is non-lenient, so with MM/dd/yyyy the text 13/01/2020 is rejected instead of
 * rolling over into the next year.
 */
package com.alvilin.core.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Dates in a format (the "format" facet, MM/dd/yyyy by default), parsed strictly.
 */
public class DateValidator extends PatternValidator {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_FORMAT = "MM/dd/yyyy";

    protected String formatString;

    /**
     * A date validator with the default format, set as a format facet would set it.
     */
    public DateValidator() throws ValidatorException {
        addFacet(FACET_FORMAT.getId(), DEFAULT_FORMAT, null);
    }

    public static String getDateBaseName() {
        return "Date";
    }

    public String getBaseName() {
        return getDateBaseName();
    }

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        // The pattern is built once here so that a malformed format fails when the facet is added,
        // not on the first value.
        if (id == FACET_FORMAT) {
            try {
                new SimpleDateFormat(value);
            } catch (IllegalArgumentException e) {
                throw new ValidatorException("Invalid date format " + value, e);
            }
            formatString = value;
            return true;
        }
        return super.internalAddFacet(id, value, display);
    }

    private Date parse(String value) {
        // A new formatter is made on each call because SimpleDateFormat keeps parsing state, so no
        // instance is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        format.setLenient(false);
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public boolean validate(String value) {
        return super.validate(value) && parse(value) != null;
    }

    public Object convert(String value) {
        return super.validate(value) ? parse(value) : null;
    }

    public String formatAsString(String value) {
        Date d = (Date) convert(value);
        return d == null ? null : new SimpleDateFormat(formatString).format(d);
    }

    public StringBuffer getValidateJavaScript() {
        StringBuffer code = super.getValidateJavaScript();
        if (code.length() != 0) {
            code.append(" && ");
        }
        // The browser check gets the same format, quote-escaped so that it stays inside the script
        // string literal.
        code.append("chkDate(field, '").append(escapeScriptString(formatString)).append("')");
        return code;
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        es.add(facetElement(FACET_FORMAT, formatString));
        return es;
    }
}
