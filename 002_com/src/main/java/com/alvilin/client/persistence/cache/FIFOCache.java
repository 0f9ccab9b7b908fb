package com.alvilin.client.persistence.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps of bounded size that drop their oldest entry (first in, first out) when a new one would exceed
 * the size.
 */
public final class FIFOCache {
    private FIFOCache() {
    }

    public static <K, V> Map<K, V> createFIFOCache(int maxSize) {
        return createFIFOCache(maxSize, false);
    }

    /**
     * @param synchronizedAccess whether the map is to be used from several threads without other locking
     */
    public static <K, V> Map<K, V> createFIFOCache(final int maxSize, boolean synchronizedAccess) {
        // Insertion order rather than access order makes eviction first in, first out, and putting
        // an existing key again keeps its place. The capacity fits up to 64 entries under the 0.75
        // load factor without rehashing, e.g. 1024 gives 86.
        Map<K, V> map = new LinkedHashMap<K, V>(Math.min(maxSize, 64) * 4 / 3 + 1) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each put, so no more than maxSize entries stay.
                return size() > maxSize;
            }
        };
        return synchronizedAccess ? Collections.synchronizedMap(map) : map;
    }
}
