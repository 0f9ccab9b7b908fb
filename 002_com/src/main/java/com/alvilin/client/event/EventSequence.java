package com.alvilin.client.event;

import java.io.Serializable;

/**
 * Position of an event in an event stream of the server: the stream (which changes when the
 * server's stream is restarted) and the number of the event in it. Events of one stream are
 * numbered one after the other.
 */
public class EventSequence implements Serializable, Comparable<EventSequence> {

    private static final long serialVersionUID = 1L;

    private final String streamId;
    private final long number;

    /**
     * streamId may be null; two null stream ids count as the same stream.
     */
    public EventSequence(String streamId, long number) {
        this.streamId = streamId;
        this.number = number;
    }

    public String getStreamId() {
        return streamId;
    }

    public long getNumber() {
        return number;
    }

    public boolean isSameStream(EventSequence other) {
        return other != null && (streamId == null ? other.streamId == null : streamId.equals(other.streamId));
    }

    /** Orders by number; only meaningful within one stream. */
    public int compareTo(EventSequence other) {
        // Ignores the stream, while equals does not: sequences of two streams can compare as 0 yet
        // be unequal, so sort only within one stream.
        return number < other.number ? -1 : (number == other.number ? 0 : 1);
    }

    public boolean equals(Object o) {
        return o instanceof EventSequence && isSameStream((EventSequence) o) && ((EventSequence) o).number == number;
    }

    public int hashCode() {
        // Folds the long into an int so the hash matches equals. Example: number 5 with a null
        // stream gives 5.
        return (streamId == null ? 0 : streamId.hashCode()) * 31 + (int) (number ^ (number >>> 32));
    }

    public String toString() {
        return streamId + ":" + number;
    }
}
