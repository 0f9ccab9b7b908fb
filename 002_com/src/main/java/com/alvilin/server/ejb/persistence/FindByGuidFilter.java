/*
 * Carries one GUID string as a Filter. getGuid hands it back unchanged, and toString prints it,
 * showing "null" when none was given.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by GUID.
 */
public class FindByGuidFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String guid;

    public FindByGuidFilter(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public String toString() {
        return "FindByGuidFilter(guid=" + guid + ")";
    }
}
