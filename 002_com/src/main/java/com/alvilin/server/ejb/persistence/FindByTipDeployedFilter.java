package com.alvilin.server.ejb.persistence;

/**
 * Selects the snapshots that were deployed from the tip.
 */
public class FindByTipDeployedFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * Carries no state. The filter's class alone says what to select.
     */
    public FindByTipDeployedFilter() {
    }

    public String toString() {
        return "FindByTipDeployedFilter()";
    }
}
