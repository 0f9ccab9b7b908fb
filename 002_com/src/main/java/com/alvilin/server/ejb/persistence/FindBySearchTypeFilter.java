/*
 * Carries one search type number as a Filter.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by search type.
 */
public class FindBySearchTypeFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * This field is protected and not final, unlike the other filters' fields, so a subclass may
     * change it. As an Integer it may also be null.
     */
    protected Integer type;

    public FindBySearchTypeFilter(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public String toString() {
        return "FindBySearchTypeFilter(type=" + type + ")";
    }
}
