/*
 * Carries one name as a Filter. The string is stored as given, not trimmed or case-changed, and
 * toString prints it.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by name.
 */
public class FindByNameFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String name;

    public FindByNameFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "FindByNameFilter(name=" + name + ")";
    }
}
