package com.alvilin.server.scheduler;

/**
 * What happens to a run of a scheduled task that falls within a blackout period of its calendar.
 */
public enum BlackoutBehavior {
    /** The run is skipped. */
    SKIP,
    /** The run is made when the blackout period ends. */
    DELAY
}
