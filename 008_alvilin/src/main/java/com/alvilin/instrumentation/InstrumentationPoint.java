package com.alvilin.instrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts how often something happens, per qualifier (a cache name, a service...).
 */
public class InstrumentationPoint {

    private final String name;

    private final Map<Object, AtomicLong> counts = new ConcurrentHashMap<Object, AtomicLong>();

    public InstrumentationPoint(String name) {
        this.name = name;
    }

    /**
     * Counts one occurrence for the qualifier (null counts under the point's own name).
     */
    public void record(Object qualifier) {
        Object key = qualifier == null ? name : qualifier;
        AtomicLong count = counts.get(key);
        if (count == null) {
            // putIfAbsent then re-read, so concurrent first records for a key all increment the
            // one stored counter and no count is lost.
            counts.putIfAbsent(key, new AtomicLong());
            count = counts.get(key);
        }
        count.incrementAndGet();
    }

    public String toString() {
        return name + " " + counts;
    }
}
