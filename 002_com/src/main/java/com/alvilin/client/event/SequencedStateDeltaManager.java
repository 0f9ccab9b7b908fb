package com.alvilin.client.event;

import java.util.List;

/**
 * Keeps a client's copy of some server state (for one context, e.g. a branch) up to date from a
 * stream of numbered delta events. Events are applied in sequence; a missing event is fetched
 * from the server, and when that fails the host is asked to reset the whole state.
 */
public interface SequencedStateDeltaManager<C, E extends SequencedStateDeltaManager.SequencedEvent> {

    /** How well the event stream is doing. */
    enum State {
        /** Not yet known (no context set). */
        unknown,
        /** Events arrive in sequence. */
        ok,
        /** Events are missing and are being waited for or fetched. */
        slow,
        /** Missing events could not be fetched; the state is being reset. */
        fallback,
        /** The stream is broken (e.g. the server is not reachable). */
        broken
    }

    /** An event that carries its position in the stream. */
    interface SequencedEvent {
        /**
         * Events are compared by number only within a stream; the stream id tells whether two
         * events can be compared at all.
         */
        EventSequence getSequence();
    }

    /** Settings of the delta manager. */
    interface Settings {
        /** How long a missing event is waited for before it is fetched from the server. */
        long getMissedEventWaitMillis();
    }

    /** What the manager works on: the client state and the server. */
    interface Host<C, E> {
        /** The context (e.g. branch) the event belongs to. */
        C getContext(E event);

        /** An event for another context than the current one arrived. */
        void eventFromWrongContext(E event);

        /** Applies the event to the client state. */
        void applyDeltaEvent(E event) throws Exception;

        /** Fetches the event with the given number from the server; null when it is not known. */
        E getMissedEvent(C context, long sequence) throws Exception;

        /** The state of the manager changed. */
        void stateUpdated();

        /** The event source (e.g. the JMS connection) should be set up again. */
        void requestEventSourceReset() throws Exception;

        /**
         * The client state should be reloaded. Returns the sequence the reloaded state is at, or
         * null when the reload goes on in the background and ends with a call to reset.
         */
        EventSequence requestReset(C currentContext) throws Exception;
    }

    /**
     * Called for each event as it arrives. The manager applies events in sequence and fetches
     * missing ones through the host.
     */
    void eventReceived(E event);

    /** The server told which event is the latest of the context. */
    void hintLatestEventSeqeuence(C context, EventSequence latest);

    /**
     * Puts the manager in the broken state.
     */
    void markBroken();

    /**
     * unknown until a context is set. The host is told of changes through stateUpdated.
     */
    State getState();

    /** Starts over for the context, whose state is at the given sequence. */
    void reset(C context, EventSequence sequence);

    /** Stops following any context. */
    void reset();

    /** Until resumed, received events are queued but not applied. */
    void pauseAsyncNotification();

    /**
     * Lets the events queued while paused be applied in sequence.
     */
    void resumeAsyncNotification();

    /**
     * The events not yet applied that precede upTo, fetching missing ones, waiting at most
     * timeoutMillis. Null when they could not all be had.
     */
    List<E> peekUnprocessedEventsUpTo(C context, EventSequence upTo, long timeoutMillis);

    /** The caller applied the event (taken from peekUnprocessedEventsUpTo) itself. */
    void markUnprocessedEventApplied(E event);
}
