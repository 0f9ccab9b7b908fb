/*
 * Keeps a client's copy of state in step with a numbered stream of delta events for one context.
 * Incoming events and sequence hints are stored under the object's lock in a map of pending
 * numbers; a hint adds null placeholders. A task is then queued on the single worker thread, where
 * process() hands events to the host strictly in number order and advances the last applied
 * sequence. A missing number sets the state to slow, waits using a short-lived timer thread, then
 * asks the host for the event; a failed fetch or apply, or an event from another stream, sets
 * fallback and asks the host to reset. Nothing is accepted until reset(context, sequence) is
 * called, because every entry point returns early while the context is null.
 */
package com.alvilin.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies the events on a background thread of its own, in sequence. A gap in the sequence is
 * waited for for the configured time, then the missing events are fetched from the host; when one
 * cannot be had, the host is asked for a reset.
 */
public class SequencedStateDeltaManagerImpl<C, E extends SequencedStateDeltaManager.SequencedEvent>
        implements SequencedStateDeltaManager<C, E> {

    private static final Logger logger = Logger.getLogger(SequencedStateDeltaManagerImpl.class.getName());

    private final Host<C, E> host;
    private final String name;
    private final Settings settings;
    /**
     * One daemon worker thread, so queued processing and reset tasks run one at a time, in the
     * order they were queued.
     */
    private final ExecutorService executor;

    /**
     * Null until reset(context, sequence) is called and again after reset(); while it is null,
     * events, hints and peeks are ignored.
     */
    private C context;
    /** The sequence of the last event applied. */
    private EventSequence current;
    /** Received events not yet applied, by number. */
    private final TreeMap<Long, E> pending = new TreeMap<Long, E>();
    /**
     * Changed only through setState, which tells the host on every real change.
     */
    private State state = State.unknown;
    /**
     * Nesting count: each pause adds one and each resume takes one away, never going below zero;
     * while it is above zero, no processing is queued or run.
     */
    private int paused;
    /** When the current gap in the sequence was first seen; 0 when there is none. */
    private long gapSince;

    public SequencedStateDeltaManagerImpl(Host<C, E> host, String name, Settings settings) {
        this.host = host;
        this.name = name;
        this.settings = settings;
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Delta manager " + SequencedStateDeltaManagerImpl.this.name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public synchronized State getState() {
        return state;
    }

    /**
     * Events numbered at or below the last applied one are dropped, so a late or duplicate copy is
     * never applied twice. A later event is stored, replacing a placeholder or an earlier copy
     * with the same number.
     */
    public void eventReceived(E event) {
        synchronized (this) {
            if (context == null) {
                return;
            }
            if (!context.equals(host.getContext(event))) {
                host.eventFromWrongContext(event);
                return;
            }
            EventSequence sequence = event.getSequence();
            if (current == null || !current.isSameStream(sequence)) {
                // the server's stream started over: what we have can no longer be brought up to date
                setState(State.fallback);
                scheduleReset();
                return;
            }
            if (sequence.getNumber() > current.getNumber()) {
                pending.put(sequence.getNumber(), event);
            }
        }
        // Queued after the lock is released; the queued task takes the lock again itself.
        scheduleProcessing();
    }

    public void hintLatestEventSeqeuence(C hintContext, EventSequence latest) {
        synchronized (this) {
            if (context == null || latest == null || !context.equals(hintContext) || current == null) {
                return;
            }
            if (!current.isSameStream(latest)) {
                setState(State.fallback);
                scheduleReset();
                return;
            }
            // Highest number already known, e.g. current 10 with pending {12, 15} gives 15; a hint
            // of 18 then adds placeholders for 16, 17 and 18.
            long known = pending.isEmpty() ? current.getNumber() : Math.max(current.getNumber(), pending.lastKey());
            if (latest.getNumber() <= known) {
                return;
            }
            // events up to latest were published but did not arrive: treat them as a gap
            for (long n = known + 1; n <= latest.getNumber(); n++) {
                // Keeps a real event that is already stored from being overwritten by a
                // placeholder.
                if (!pending.containsKey(n)) {
                    pending.put(n, null);
                }
            }
        }
        scheduleProcessing();
    }

    public synchronized void markBroken() {
        setState(State.broken);
    }

    /**
     * Starts following a context from the given last applied sequence, drops everything pending
     * and returns the state to ok.
     */
    public void reset(C newContext, EventSequence sequence) {
        synchronized (this) {
            context = newContext;
            current = sequence;
            pending.clear();
            gapSince = 0;
            setState(State.ok);
        }
    }

    /**
     * Stops following any context; later events and hints are ignored until reset(context,
     * sequence) is called.
     */
    public synchronized void reset() {
        context = null;
        current = null;
        pending.clear();
        gapSince = 0;
        setState(State.ok);
    }

    public synchronized void pauseAsyncNotification() {
        paused++;
    }

    /**
     * Queues processing so that events which arrived while paused get applied; it does nothing
     * while another pause is still outstanding.
     */
    public void resumeAsyncNotification() {
        synchronized (this) {
            if (paused > 0) {
                paused--;
            }
        }
        scheduleProcessing();
    }

    /**
     * Collects events from one past the last applied number up to, but not including, upTo's
     * number (current 10, upTo 13 gives events 11 and 12). Each event comes from pending, or else
     * is fetched from the host. Returns null on a context or stream mismatch, a timeout or an
     * interruption; nothing is applied or removed.
     */
    public List<E> peekUnprocessedEventsUpTo(C peekContext, EventSequence upTo, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<E> events = new ArrayList<E>();
        long from;
        synchronized (this) {
            if (context == null || current == null || !context.equals(peekContext) || !current.isSameStream(upTo)) {
                return null;
            }
            from = current.getNumber() + 1;
        }
        for (long n = from; n < upTo.getNumber(); n++) {
            E event;
            synchronized (this) {
                event = pending.get(n);
            }
            while (event == null && System.currentTimeMillis() < end) {
                try {
                    event = host.getMissedEvent(peekContext, n);
                } catch (Exception e) {
                    logger.log(Level.FINE, name + ": fetching event " + n + " failed", e);
                }
                if (event == null) {
                    try {
                        // Waits at most 500 ms and at least 1 ms, and never past the deadline,
                        // before asking again; an event that arrives meanwhile is picked up from
                        // pending.
                        Thread.sleep(Math.min(500, Math.max(1, end - System.currentTimeMillis())));
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that the sleep cleared, so the caller can
                        // still see it.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                    synchronized (this) {
                        event = pending.get(n);
                    }
                }
            }
            if (event == null) {
                return null;
            }
            events.add(event);
        }
        return events;
    }

    /**
     * Moves the last applied sequence forward and drops pending entries up to and including that
     * number, so process() will not apply the event a second time.
     */
    public void markUnprocessedEventApplied(E event) {
        synchronized (this) {
            EventSequence sequence = event.getSequence();
            if (current != null && current.isSameStream(sequence) && sequence.getNumber() > current.getNumber()) {
                current = sequence;
                pending.headMap(sequence.getNumber(), true).clear();
            }
        }
    }

    /**
     * Every call queues a new task; surplus tasks find nothing to do and return.
     */
    private void scheduleProcessing() {
        synchronized (this) {
            if (paused > 0) {
                return;
            }
        }
        executor.execute(new Runnable() {
            public void run() {
                process();
            }
        });
    }

    private void scheduleReset() {
        executor.execute(new Runnable() {
            public void run() {
                resetFromHost();
            }
        });
    }

    /** Applies the pending events that are next in sequence; handles a gap. */
    private void process() {
        // Repeats until nothing is left to apply, the worker is paused, or a gap or failure ends
        // the run.
        while (true) {
            E next;
            C ctx;
            synchronized (this) {
                if (paused > 0 || context == null || current == null || pending.isEmpty()) {
                    // Running out of pending events turns slow or unknown into ok, while fallback
                    // and broken are left as they are.
                    if (pending.isEmpty() && context != null && (state == State.slow || state == State.unknown)) {
                        setState(State.ok);
                    }
                    return;
                }
                ctx = context;
                long nextNumber = current.getNumber() + 1;
                // Drops stale entries at or below the last applied number, e.g. ones already
                // marked applied.
                pending.headMap(nextNumber, false).clear();
                next = pending.get(nextNumber);
                if (next == null) {
                    // Set only the first time, so the wait is measured from when the gap was first
                    // seen and not from each retry.
                    if (gapSince == 0) {
                        gapSince = System.currentTimeMillis();
                    }
                    setState(State.slow);
                    long waited = System.currentTimeMillis() - gapSince;
                    // With no settings there is no wait. Example: a 2000 ms wait with 500 ms
                    // already waited retries in 1500 ms.
                    long wait = settings == null ? 0 : settings.getMissedEventWaitMillis();
                    if (waited < wait) {
                        retryLater(wait - waited);
                        return;
                    }
                }
            }
            // Fetched outside the lock, so a slow host call does not block eventReceived or the
            // other callers.
            if (next == null) {
                long missing;
                synchronized (this) {
                    missing = current.getNumber() + 1;
                }
                try {
                    next = host.getMissedEvent(ctx, missing);
                } catch (Exception e) {
                    logger.log(Level.FINE, name + ": fetching missed event " + missing + " failed", e);
                }
                if (next == null) {
                    synchronized (this) {
                        setState(State.fallback);
                    }
                    // Called directly on the worker thread, so no other queued task runs until the
                    // reset is over.
                    resetFromHost();
                    return;
                }
            }
            try {
                // Applied outside the lock for the same reason as the fetch.
                host.applyDeltaEvent(next);
            } catch (Exception e) {
                logger.log(Level.WARNING, name + ": applying " + next + " failed", e);
                synchronized (this) {
                    setState(State.fallback);
                }
                resetFromHost();
                return;
            }
            synchronized (this) {
                // Moves forward only when the event is newer and from the same stream, because a
                // reset or markUnprocessedEventApplied during the apply may already have moved
                // current.
                if (current != null && current.isSameStream(next.getSequence()) && next.getSequence().getNumber() > current.getNumber()) {
                    current = next.getSequence();
                }
                pending.remove(next.getSequence().getNumber());
                gapSince = 0;
            }
        }
    }

    /**
     * Starts a new daemon thread for each wait; after sleeping it queues processing again, and an
     * interruption ends it without queuing anything.
     */
    private void retryLater(final long millis) {
        Thread timer = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    return;
                }
                scheduleProcessing();
            }
        }, "Delta manager " + name + " retry");
        timer.setDaemon(true);
        timer.start();
    }

    /** Asks the host to reload its state; a sequence returned means the reload is done. */
    private void resetFromHost() {
        C ctx;
        synchronized (this) {
            ctx = context;
        }
        if (ctx == null) {
            return;
        }
        try {
            // A null sequence leaves the state and pending events as they are.
            EventSequence sequence = host.requestReset(ctx);
            if (sequence != null) {
                reset(ctx, sequence);
            }
        } catch (Exception e) {
            // The failure marks the manager broken, then asks the host to restart the event
            // source; a failure there is only logged.
            logger.log(Level.WARNING, name + ": reset failed", e);
            synchronized (this) {
                setState(State.broken);
            }
            try {
                host.requestEventSourceReset();
            } catch (Exception e2) {
                logger.log(Level.WARNING, name + ": event source reset failed", e2);
            }
        }
    }

    /**
     * Every caller holds the lock, so the host is told of the change while the lock is still held.
     */
    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            host.stateUpdated();
        }
    }
}
