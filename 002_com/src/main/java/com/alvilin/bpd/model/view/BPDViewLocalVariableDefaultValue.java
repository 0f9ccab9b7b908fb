/*
 * Holds a variable's default as an immutable pair of flag and text, with value equality and a
 * matching hash code.
 */
package com.alvilin.bpd.model.view;

/**
 * The default value of a variable as one value: whether it has one, and which.
 */
public class BPDViewLocalVariableDefaultValue {

    private final boolean hasDefault;
    private final String defaultValue;

    public BPDViewLocalVariableDefaultValue(Boolean hasDefault, String defaultValue) {
        // A null Boolean counts as false, so (null, "x") equals (false, "x").
        this.hasDefault = hasDefault != null && hasDefault.booleanValue();
        this.defaultValue = defaultValue;
    }

    public boolean isHasDefault() {
        return hasDefault;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean equals(Object other) {
        if (!(other instanceof BPDViewLocalVariableDefaultValue)) {
            return false;
        }
        BPDViewLocalVariableDefaultValue value = (BPDViewLocalVariableDefaultValue) other;
        return hasDefault == value.hasDefault
            && (defaultValue == null ? value.defaultValue == null : defaultValue.equals(value.defaultValue));
    }

    public int hashCode() {
        // The flag weighs 1 and the text hash is multiplied by 31, with null text hashing to 0, so
        // values equal under equals hash alike.
        return (hasDefault ? 1 : 0) + 31 * (defaultValue == null ? 0 : defaultValue.hashCode());
    }
}
