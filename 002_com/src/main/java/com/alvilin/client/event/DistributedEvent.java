package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;

/**
 * An event that the server publishes to its clients (over JMS, or as JSON to browser clients).
 * The event type names the concrete class for the JSON form.
 */
public abstract class DistributedEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The names are written as "eventType" in the JSON form, so renaming a constant changes what
     * clients read.
     */
    public enum EventType {
        POEvent,
        DebugEvent,
        CacheEvent,
        ClientActivitySummaryEvent,
        BranchActivitySummaryChangeEvent,
        DetailedSnapshotCreatedEvent,
        PALStateRefreshEvent,
        ServerEvent,
        SnapshotCreatedEvent,
        SnapshotModifiedEvent,
        StatusObject
    }

    /** Name of the user whose action caused the event; may be null. */
    private final String userName;

    /**
     * For events that no user caused; getUserName then returns null.
     */
    protected DistributedEvent() {
        this(null);
    }

    protected DistributedEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public abstract EventType getEventType();

    /** This event in JSON form; its "eventType" property holds getEventType().name(). */
    public abstract JSONObject toJSON();

    public String toString() {
        return getEventType() + "(user=" + userName + ")";
    }
}
