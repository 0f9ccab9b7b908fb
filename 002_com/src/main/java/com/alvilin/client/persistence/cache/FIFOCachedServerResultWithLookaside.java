package com.alvilin.client.persistence.cache;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Caches the results of a server lookup in a FIFO map of bounded size. Before asking the server, a
 * lookup asks the lookaside, if one is set: a local source (e.g. the state the client already holds)
 * that may know the answer. Results from either source are cached; null results are not.
 */
public abstract class FIFOCachedServerResultWithLookaside<K, V> {
    private static final Logger logger = Logger.getLogger(FIFOCachedServerResultWithLookaside.class.getName());

    /** A local source of results, asked before the server; gives null when it does not know. */
    public interface Lookaside<K, V> {
        V get(K key);
    }

    private final String name;
    private final Map<K, V> cache;

    protected FIFOCachedServerResultWithLookaside(String name, int capacity) {
        this.name = name;
        // The map itself is unsynchronized; every access here goes through the synchronized
        // methods below.
        this.cache = FIFOCache.createFIFOCache(capacity);
    }

    public String getName() {
        return name;
    }

    /** Asks the server, without the cache or the lookaside. */
    public abstract V serverLookup(K key);

    /** @return the local source asked before the server; none by default */
    protected Lookaside<K, V> getLookaside() {
        return null;
    }

    /**
     * Only cache access is synchronized, so two threads may both miss and both ask the server; the
     * later add wins. Null results are never cached, so a key without a value goes to the server
     * on every lookup.
     */
    public V lookup(K key) {
        V value = cacheLookup(key);
        if (value != null)
            return value;
        Lookaside<K, V> lookaside = getLookaside();
        if (lookaside != null)
            value = lookaside.get(key);
        if (value == null) {
            // The guard avoids building the message when FINE is off.
            if (logger.isLoggable(Level.FINE))
                logger.fine(name + ": server lookup for " + key);
            value = serverLookup(key);
        }
        // Values from the lookaside are cached as well.
        if (value != null)
            add(key, value);
        return value;
    }

    /** @return the cached result, or null */
    public synchronized V cacheLookup(K key) {
        return cache.get(key);
    }

    public synchronized void add(K key, V value) {
        cache.put(key, value);
    }

    public synchronized V remove(K key) {
        return cache.remove(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
