/*
 * Carries the name to match regardless of case as a Filter. This class stores the string exactly
 * as passed and does not change its case itself.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by name, ignoring case.
 */
public class FindByNameCaseInsensitiveFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String name;

    public FindByNameCaseInsensitiveFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "FindByNameCaseInsensitiveFilter(name=" + name + ")";
    }
}
