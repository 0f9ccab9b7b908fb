package com.alvilin.instrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the latest value of a measure (a cache size...), per qualifier.
 */
public class InstrumentationGauge {

    private final String name;

    private final Map<Object, Long> values = new ConcurrentHashMap<Object, Long>();

    public InstrumentationGauge(String name) {
        this.name = name;
    }

    public void set(long value, Object qualifier) {
        // A null qualifier is stored under the gauge's name because ConcurrentHashMap takes no
        // null keys. Each set overwrites the last value.
        values.put(qualifier == null ? name : qualifier, value);
    }

    public String toString() {
        return name + " " + values;
    }
}
