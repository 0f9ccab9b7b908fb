package com.alvilin.utility.db;

import java.io.Serializable;

/**
 * A search property that is tested through SQL of its own rather than through a column: the
 * comparison goes between the prefix, which ends on the compared expression, and the suffix.
 */
public class SqlConstraint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String constraintPrefix;
    private final String constraintSuffix;

    public SqlConstraint(String constraintPrefix, String constraintSuffix) {
        this.constraintPrefix = constraintPrefix;
        this.constraintSuffix = constraintSuffix;
    }

    /** The prefix, ending in a blank so that the comparison can follow directly. */
    public String getConstraintPrefix() {
        // The blank is added on reading. The stored prefix and toString keep it as given.
        return constraintPrefix.endsWith(" ") ? constraintPrefix : constraintPrefix + " ";
    }

    public String getConstraintSuffix() {
        return constraintSuffix;
    }

    @Override
    public String toString() {
        // The raw prefix is shown, without the added blank.
        return constraintPrefix + " ... " + constraintSuffix;
    }
}
