package com.alvilin.instrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures how long something takes: begin returns an id that end takes back; the count and total
 * time are kept per qualifier.
 */
public class InstrumentationPeriod {

    private final String name;

    /**
     * The first id handed out is 1.
     */
    private final AtomicInteger nextId = new AtomicInteger();

    private final Map<Integer, Object[]> running = new ConcurrentHashMap<Integer, Object[]>();

    private final Map<Object, AtomicLong[]> totals = new ConcurrentHashMap<Object, AtomicLong[]>();

    public InstrumentationPeriod(String name) {
        this.name = name;
    }

    public int begin() {
        return begin(null);
    }

    /**
     * Starts a period for the qualifier and returns its id.
     */
    public int begin(Object qualifier) {
        int id = nextId.incrementAndGet();
        // A null qualifier maps to the name because ConcurrentHashMap takes no null keys. nanoTime
        // is only meaningful as a difference.
        running.put(id, new Object[] {qualifier == null ? name : qualifier, System.nanoTime()});
        return id;
    }

    /**
     * Ends the period with the id; an unknown id is ignored.
     */
    public void end(int id) {
        // remove makes a second end with the same id a no-op.
        Object[] period = running.remove(id);
        if (period == null) {
            return;
        }
        long elapsed = System.nanoTime() - (Long) period[1];
        AtomicLong[] total = totals.get(period[0]);
        if (total == null) {
            // putIfAbsent then get: threads that race on a new qualifier all add to the one array
            // that was stored.
            totals.putIfAbsent(period[0], new AtomicLong[] {new AtomicLong(), new AtomicLong()});
            total = totals.get(period[0]);
        }
        total[0].incrementAndGet();
        total[1].addAndGet(elapsed);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(name);
        for (Map.Entry<Object, AtomicLong[]> entry : totals.entrySet()) {
            // Shows count/total in whole milliseconds. For example, 3 periods of 1.5 ms show as
            // =3/4ms, since 4.5 ms truncates.
            sb.append(' ').append(entry.getKey()).append('=').append(entry.getValue()[0]).append('/')
                    .append(entry.getValue()[1].get() / 1000000L).append("ms");
        }
        return sb.toString();
    }
}
