/*
 * Accepts only the words true and false, ignoring case and surrounding blanks, and converts them
 * to Boolean; it supports no facets, so every addFacet call fails.
 */
package com.alvilin.core.validation;

/**
 * The values true and false (case-insensitive).
 */
public class BooleanValidator extends Validator {

    private static final long serialVersionUID = 1L;

    public BooleanValidator() {
    }

    public static String getBooleanBaseName() {
        return "Boolean";
    }

    public String getBaseName() {
        return getBooleanBaseName();
    }

    public boolean validate(String value) {
        return super.validate(value) && ("true".equalsIgnoreCase(value.trim()) || "false".equalsIgnoreCase(value.trim()));
    }

    /**
     * Boolean.valueOf also ignores case, so " TRUE " trimmed gives Boolean.TRUE.
     */
    public Object convert(String value) {
        return validate(value) ? Boolean.valueOf(value.trim()) : null;
    }
}
