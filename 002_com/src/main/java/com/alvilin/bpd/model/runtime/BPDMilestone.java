package com.alvilin.bpd.model.runtime;

/**
 * A milestone: a named column of a pool.
 */
public interface BPDMilestone extends BPDObject {

    int getWidth();

    /**
     * The milestone's position among the milestones of its pool, leftmost first.
     */
    int getIndex();
}
