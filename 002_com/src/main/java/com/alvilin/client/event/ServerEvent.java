/*
 * Carries one free-text message from the server and converts it to and from a JSON map under the
 * "message" key.
 */
package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * A notice from the server to its clients, e.g. that it is going down.
 */
public class ServerEvent extends DistributedEvent {

    private static final long serialVersionUID = 1L;

    public static final String MESSAGE_PROPERTY = "message";

    private final String message;

    public ServerEvent(String message) {
        this.message = message;
    }

    public EventType getEventType() {
        return EventType.ServerEvent;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "ServerEvent(" + message + ")";
    }

    /**
     * A null message is left out of the JSON, and fromJSON then gives back null; the event type
     * name is always written.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        if (message != null) json.put(MESSAGE_PROPERTY, message);
        json.put("eventType", getEventType().name());
        return json;
    }

    public static ServerEvent fromJSON(Map<String, Object> json) {
        return new ServerEvent((String) json.get(MESSAGE_PROPERTY));
    }
}
