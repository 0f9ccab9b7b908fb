package com.alvilin.server.ejb.persistence;

/**
 * Selects the named snapshots (those that are not the unnamed tip).
 */
public class FindNamedFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * Stateless. The filter's class alone says what to select.
     */
    public FindNamedFilter() {
    }

    public String toString() {
        return "FindNamedFilter()";
    }
}
