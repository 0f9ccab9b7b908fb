/*
 * Carries one boolean as a Filter, so the same class asks for either the active entries (true) or
 * the inactive ones (false). toString prints which value it holds.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by the active flag.
 */
public class FindByIsActiveFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final boolean active;

    public FindByIsActiveFilter(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String toString() {
        return "FindByIsActiveFilter(active=" + active + ")";
    }
}
