package com.alvilin.server.ejb.persistence;

/**
 * Selects the one marked as default.
 */
public class FindByDefaultFlagFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * Carries no values; the filter's type alone is the criterion.
     */
    public FindByDefaultFlagFilter() {
    }

    public String toString() {
        return "FindByDefaultFlagFilter()";
    }
}
