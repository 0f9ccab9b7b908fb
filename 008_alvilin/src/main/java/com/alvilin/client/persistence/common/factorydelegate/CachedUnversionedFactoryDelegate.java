package com.alvilin.client.persistence.common.factorydelegate;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps recently loaded unversioned objects of one type by ID, in a FIFO map, so that repeated lookups
 * need no server round trip. Objects that carry a version number are checked with the server before a
 * cached copy is used; others are used until the cache is reset. The cache can be switched off with
 * the system property "com.alvilin.client.persistence.cache.disabled".
 */
public class CachedUnversionedFactoryDelegate<T extends POType<T>, P extends AbstractPO<T>> {
    private static final Logger logger = Logger.getLogger(CachedUnversionedFactoryDelegate.class.getName());

    public static final String CACHE_DISABLED_PROPERTY = "com.alvilin.client.persistence.cache.disabled";
    private static final int CACHE_SIZE = 500;

    /**
     * The counters are static, so the logged figures add up over every delegate of every type.
     */
    private static final AtomicLong hits = new AtomicLong();
    private static final AtomicLong misses = new AtomicLong();
    private static final AtomicLong circumvents = new AtomicLong();

    private final T poType;
    private final Map<ID<T>, P> poCache = FIFOCache.createFIFOCache(CACHE_SIZE);

    public CachedUnversionedFactoryDelegate(T poType) {
        this.poType = poType;
    }

    public T getPOType() {
        return poType;
    }

    protected boolean canUseCache() {
        // This is read on each call, so setting the property at runtime affects the next lookup.
        // Only the text "true", in any case, switches the cache off.
        return !Boolean.getBoolean(CACHE_DISABLED_PROPERTY);
    }

    /**
     * @return the object, from the cache when a cached copy is still current, else from the server
     * (and then cached); null if there is none
     */
    @SuppressWarnings("unchecked")
    public P findByPrimaryKey(ID<T> id) throws AlraNoException {
        if (id == null)
            return null;
        if (canUseCache()) {
            P cached = getFromCache(id);
            // A stale cached copy is not removed here; it is replaced when the server returns a
            // fresh one under the same ID.
            if (cached != null && isUpToDate(cached)) {
                recordCacheHit(id, null);
                return cached;
            }
            recordCacheMiss(id, null);
        } else {
            recordCacheCircumvent(id, null);
        }
        // The object is loaded outside any snapshot or branch, as unversioned objects are read.
        // The cast is unchecked, so a wrong type shows up only at the caller.
        P found = (P) getPersistenceServicesDelegate().findQuietlyByPrimaryKey(VersioningContext.none(), id);
        // Not-found results are not cached, so every lookup of a missing ID reaches the server.
        if (found != null)
            addToCache(found);
        return found;
    }

    protected PersistenceServicesDelegate getPersistenceServicesDelegate() {
        // Each call makes a new delegate, so the up-to-date check and the load each use their own.
        return PersistenceServicesDelegateFactory.getInstance().newInstance();
    }

    /**
     * A cached object with a version number is current when the server still has that version; objects
     * without one cannot be checked and count as current.
     */
    protected boolean isUpToDate(P po) throws AlraNoException {
        if (!(po instanceof VersionNumberedPO))
            return true;
        BigDecimal version = ((VersionNumberedPO) po).getVersion();
        UpToDateCheckResult result = getPersistenceServicesDelegate().isLatestVersion(VersioningContext.none(), po.getId(), version,
                ((VersionNumberedPO) po).getTimeLoadedFromServer());
        // A null answer counts as stale, so the object is loaded again.
        return result != null && result.isUpToDate();
    }

    /**
     * Every map access is synchronized on this delegate, but findByPrimaryKey holds no lock during
     * server calls.
     */
    public synchronized P getFromCache(ID<T> id) {
        return poCache.get(id);
    }

    public synchronized void addToCache(P po) {
        // Objects without an ID are skipped, since they could never be found by key.
        if (po != null && po.getId() != null)
            poCache.put(po.getId(), po);
    }

    /**
     * A null collection throws NullPointerException; null elements are skipped.
     */
    public synchronized void addToCache(Collection<P> pos) {
        for (P po : pos)
            addToCache(po);
    }

    public synchronized void removeFromCache(ID<T> id) {
        poCache.remove(id);
    }

    public synchronized void resetPoCache() {
        poCache.clear();
    }

    protected void recordCacheHit(Object key, Object detail) {
        hits.incrementAndGet();
        log("hit", key, detail);
    }

    protected void recordCacheMiss(Object key, Object detail) {
        misses.incrementAndGet();
        log("miss", key, detail);
    }

    protected void recordCacheCircumvent(Object key, Object detail) {
        circumvents.incrementAndGet();
        log("circumvented", key, detail);
    }

    private void log(String what, Object key, Object detail) {
        // The check avoids building the message when FINEST is off. The three counts are read one
        // after another, not as one snapshot.
        if (logger.isLoggable(Level.FINEST))
            logger.finest("PO cache " + what + " for " + key + (detail == null ? "" : " (" + detail + ")") + "; hits " + hits.get()
                    + ", misses " + misses.get() + ", circumvented " + circumvents.get());
    }
}
