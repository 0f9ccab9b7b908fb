/*
 * Carries a short name as a Filter. The string is stored unchanged, read back by getShortName and
 * printed by toString.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by short name.
 */
public class FindByShortNameFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String shortName;

    public FindByShortNameFilter(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public String toString() {
        return "FindByShortNameFilter(shortName=" + shortName + ")";
    }
}
