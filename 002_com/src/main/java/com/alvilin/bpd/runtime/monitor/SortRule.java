package com.alvilin.bpd.runtime.monitor;

import java.io.Serializable;

/**
 * One ordering rule of an instance search: the field to sort on and the direction.
 */
public class SortRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String field;
    private final boolean ascending;

    /**
     * Both fields are final and there are no setters, so a rule cannot change after it is built.
     */
    public SortRule(String field, boolean ascending) {
        this.field = field;
        this.ascending = ascending;
    }

    public String getField() { return field; }
    public boolean isAscending() { return ascending; }
}
