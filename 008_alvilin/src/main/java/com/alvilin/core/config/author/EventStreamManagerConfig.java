package com.alvilin.core.config.author;

import com.alvilin.client.event.SequencedStateDeltaManager;

import java.io.Serializable;

/**
 * Settings of one event stream of the authoring environment (library changes, user activity), read
 * by the delta manager that follows the stream: how long an event that is missing from the
 * sequence is waited for (it may still arrive out of order) before it is fetched from the server.
 */
public class EventStreamManagerConfig implements Serializable, SequencedStateDeltaManager.Settings {

    /**
     * Settings read by the delta manager through the Settings interface. The setter takes any long
     * as given, so zero or negative waits are not refused here.
     */
    private static final long serialVersionUID = 1L;

    /** Used when the configuration gives no wait. */
    public static final long DEFAULT_MISSED_EVENT_WAIT_MILLIS = 2000;

    /**
     * Two seconds unless the configuration sets its own wait.
     */
    private long missedEventWaitMillis = DEFAULT_MISSED_EVENT_WAIT_MILLIS;

    public long getMissedEventWaitMillis() {
        return missedEventWaitMillis;
    }

    public void setMissedEventWaitMillis(long missedEventWaitMillis) {
        this.missedEventWaitMillis = missedEventWaitMillis;
    }
}
