package com.alvilin.core.xml;

import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The type descriptor contexts of all classes of versioning contexts, built on first use and kept
 * in a cache of bounded size (the oldest entry goes first). Before building a context, the
 * lookaside, when one is set, is asked for it. Readers of the cache hold the read lock of rwLock;
 * add takes the write lock.
 */
public abstract class XMLTypeDescriptorContextLookup {

    private static FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, XMLTypeDescriptorContext> lookaside;

    protected final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final Map<VersioningContext, XMLTypeDescriptorContext> cache;

    protected XMLTypeDescriptorContextLookup(final int maxSize) {
        // The map must stay in insertion order, not access order. get must not reorder entries
        // while readers call it under a shared read lock, and the eldest entry is then the first
        // added.
        cache = new LinkedHashMap<VersioningContext, XMLTypeDescriptorContext>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<VersioningContext, XMLTypeDescriptorContext> eldest) {
                // Checked after each put; with maxSize 0 the entry just put is removed again, so
                // nothing is kept.
                return size() > maxSize;
            }
        };
    }

    /**
     * The shared lookup; lookups of one context are serialized so it is built once.
     */
    public static XMLTypeDescriptorContextLookup getInstance() {
        return XMLTypeDescriptorContextSyncLookup.getInstance();
    }

    /**
     * Sets the local source asked before a context is built; null for none.
     */
    public static void setLookaside(FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, XMLTypeDescriptorContext> source) {
        lookaside = source;
    }

    public String getName() {
        return "XMLTypeDescriptorContext";
    }

    /**
     * The context for all classes of the versioning context.
     */
    public abstract XMLTypeDescriptorContext lookup(VersioningContext vc);

    /**
     * The cached context, or null; the caller holds the read lock.
     */
    protected XMLTypeDescriptorContext cacheLookup(VersioningContext vc) {
        return cache.get(vc);
    }

    /**
     * True when the cache holds an entry for the versioning context; the caller holds the read
     * lock.
     */
    protected boolean isCached(VersioningContext vc) {
        // Tells a key mapped to null apart from a missing key, which the null from cacheLookup
        // cannot.
        return cache.containsKey(vc);
    }

    protected XMLTypeDescriptorContext lookasideLookup(VersioningContext vc) {
        // Read once into a local so a concurrent setLookaside(null) cannot clear it between the
        // check and the call.
        FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, XMLTypeDescriptorContext> source = lookaside;
        return source == null ? null : source.get(vc);
    }

    /**
     * Builds the context for all classes of the versioning context.
     */
    protected XMLTypeDescriptorContext serverLookup(VersioningContext vc) {
        try {
            return new XMLTypeDescriptorContext(vc);
        } catch (AlraNoException e) {
            // lookup declares no checked exception, so a failed build surfaces as a runtime
            // exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    protected void add(VersioningContext vc, XMLTypeDescriptorContext context) {
        // A thread holding the read lock cannot take the write lock, so calling add under the read
        // lock blocks forever.
        rwLock.writeLock().lock();
        try {
            cache.put(vc, context);
        } finally {
            rwLock.writeLock().unlock();
        }
    }
}
