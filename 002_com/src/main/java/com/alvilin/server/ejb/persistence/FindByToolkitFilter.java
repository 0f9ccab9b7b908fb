package com.alvilin.server.ejb.persistence;

/**
 * Selects the projects that are toolkits.
 */
public class FindByToolkitFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * Stateless, so all instances are alike and carry only their class.
     */
    public FindByToolkitFilter() {
    }

    public String toString() {
        return "FindByToolkitFilter()";
    }
}
