/*
 * Checks GenericCache with a loader that records each key it is asked for. The loader returns null
 * for keys starting with "no" and the upper-cased key otherwise. The cache turns a null answer
 * into the configured null object.
 */
package com.alvilin.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GenericCacheTest {

    /**
     * The list belongs to the test instance, so each test starts counting loads from empty.
     */
    private final List<String> loads = new ArrayList<String>();

    private GenericCache<String, String> cache() {
        GenericCache<String, String> cache = new GenericCache<String, String>((cacheName, key) -> {
            loads.add(key);
            return key.startsWith("no") ? null : key.toUpperCase();
        }, "test.cache", "test cache");
        cache.setNullObject("<none>");
        return cache;
    }

    @Test
    public void dataIsLoadedOnceUntilTheCacheIsReset() {
        GenericCache<String, String> cache = cache();
        assertEquals("A", cache.getCacheData("a"));
        assertEquals("A", cache.getCacheData("a"));
        assertEquals(List.of("a"), loads);
        // what the source does not have is asked for again
        assertEquals("<none>", cache.getCacheData("nothing"));
        assertEquals("<none>", cache.getCacheData("nothing"));
        // "nothing" is loaded twice because a null answer is not stored; getAllCacheData lists
        // only the stored "A".
        assertEquals(List.of("a", "nothing", "nothing"), loads);
        assertEquals(List.of("A"), cache.getAllCacheData());

        cache.resetCache();
        assertEquals(List.of(), cache.getAllCacheData());
        assertEquals("A", cache.getCacheData("a"));
        // After the reset "a" is loaded again, which is the fourth load.
        assertEquals(4, loads.size());
    }

    @Test
    public void aCacheSwitchedOffAlwaysAsksTheSource() {
        GenericCache<String, String> cache = cache();
        cache.getCacheData("a");
        cache.setCacheOn(false, true);
        assertEquals("A", cache.getCacheData("a"));
        assertEquals("A", cache.getCacheData("a"));
        // without the cache the source's answer is passed on as it is
        assertNull(cache.getCacheData("nothing"));
        assertEquals(List.of("a", "a", "a", "nothing"), loads);
        assertEquals(List.of(), cache.getAllCacheData());
    }
}
