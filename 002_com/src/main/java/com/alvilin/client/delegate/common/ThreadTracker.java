package com.alvilin.client.delegate.common;

/**
 * Told when a tracked piece of work starts and ends on a thread.
 */
public interface ThreadTracker {

    void start();

    /**
     * Closes the piece of work the matching start opened.
     */
    void end();
}
