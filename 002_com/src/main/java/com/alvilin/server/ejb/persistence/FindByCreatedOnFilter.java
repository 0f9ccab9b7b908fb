/*
 * Filters on creation time between two Timestamps, and either bound may be null to leave that side
 * open. Both bounds are stored as given; the class itself compares nothing.
 */
package com.alvilin.server.ejb.persistence;

import java.sql.Timestamp;

/**
 * Selects what was created in a period; a null bound leaves that side open.
 */
public class FindByCreatedOnFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final Timestamp createdOnAfter;
    private final Timestamp createdOnBefore;

    public FindByCreatedOnFilter(Timestamp createdOnAfter, Timestamp createdOnBefore) {
        this.createdOnAfter = createdOnAfter;
        this.createdOnBefore = createdOnBefore;
    }

    public Timestamp getCreatedOnAfter() {
        return createdOnAfter;
    }

    public Timestamp getCreatedOnBefore() {
        return createdOnBefore;
    }

    /**
     * An open side prints as null, e.g. createdOnBefore=null when only the lower bound is set.
     */
    public String toString() {
        return "FindByCreatedOnFilter(createdOnAfter=" + createdOnAfter + ", createdOnBefore=" + createdOnBefore + ")";
    }
}
