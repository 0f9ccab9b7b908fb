package com.alvilin.utility.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps that hold at most a given number of entries and, when full, drop the entry used least
 * recently (read or written).
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int maxSize;

    private LRUCache(int maxSize) {
        // Initial capacity is capped at 1024 entries so that a large maxSize preallocates little;
        // 100 gives 134, enough for 100 at load 0.75. true selects access order, so reads count as
        // use too.
        super(Math.min(maxSize, 1024) * 4 / 3 + 1, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert; dropping one entry is enough, since a put adds at most one.
        return size() > maxSize;
    }

    /**
     * A thread-safe cache of at most maxSize entries.
     */
    public static <K, V> Map<K, V> createCache(int maxSize) {
        if (maxSize < 1) {
            throw new IllegalArgumentException("Cache size must be positive: " + maxSize);
        }
        // Gets reorder an access-ordered map, so reads also need the lock. Iterating still needs a
        // synchronized block on the returned map.
        return Collections.synchronizedMap(new LRUCache<K, V>(maxSize));
    }
}
