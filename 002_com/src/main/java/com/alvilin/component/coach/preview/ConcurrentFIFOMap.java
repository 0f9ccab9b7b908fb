package com.alvilin.component.coach.preview;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps of bounded size that threads share: once full, adding an entry drops the one added first.
 */
public final class ConcurrentFIFOMap {

    private ConcurrentFIFOMap() {
    }

    public static <K, V> Map<K, V> createFIFOMap(final int maxSize) {
        return Collections.synchronizedMap(new LinkedHashMap<K, V>() {
            private static final long serialVersionUID = 1L;

            // Runs after each put. Insertion order makes the eldest the entry added first, so size
            // stays at most maxSize (maxSize 2: adding c after a, b drops a).
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        });
    }
}
