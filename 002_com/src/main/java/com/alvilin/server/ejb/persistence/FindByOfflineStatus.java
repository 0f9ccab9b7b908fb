/*
 * Carries one boolean: true asks for the servers that are offline, and false asks for those that
 * are not. toString shows which one was chosen.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects the servers that are, or are not, offline.
 */
public class FindByOfflineStatus implements Filter {

    private static final long serialVersionUID = 1L;

    private final boolean offline;

    public FindByOfflineStatus(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    public String toString() {
        return "FindByOfflineStatus(offline=" + offline + ")";
    }
}
