package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.factorydelegate.CachedUnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.List;
import java.util.Map;

/**
 * Base of the factories of unversioned persisted objects: creates them and reads, saves and removes
 * them through the persistence services, always in VersioningContext.none(). A cached factory keeps
 * recently read objects (see {@link CachedUnversionedFactoryDelegate}).
 */
public abstract class AbstractUnversionedPOFactory<T extends POType<T>, P extends AbstractPO<T>> {
    /** Name of the registry bean that distributes events (see PsRegistryConstants.EVENT_ADAPTER). */
    public static final String EVENT_ADAPTER_BEAN = "eventAdapter";

    protected PersistenceServicesDelegate psDelegate;
    /**
     * Fixed at construction: a factory is cached or not for its whole life.
     */
    private final boolean cached;
    /** The cache of a cached factory (null for others); subclasses add what their own finds read. */
    protected final CachedUnversionedFactoryDelegate<T, P> delegate;

    protected AbstractUnversionedPOFactory() {
        this(false);
    }

    protected AbstractUnversionedPOFactory(boolean cached) {
        this(PersistenceServicesDelegateFactory.getInstance().newInstance(), cached);
    }

    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate, boolean cached) {
        this.psDelegate = psDelegate;
        this.cached = cached;
        // getPOType of every factory gives a constant, so it may be called while the subclass is constructed
        this.delegate = cached ? new CachedUnversionedFactoryDelegate<T, P>(getPOType()) {
            @Override
            protected PersistenceServicesDelegate getPersistenceServicesDelegate() {
                return AbstractUnversionedPOFactory.this.psDelegate;
            }
        } : null;
    }

    protected abstract T getPOType();

    public abstract P create();

    public boolean isCached() {
        return cached;
    }

    /**
     * @throws ObjectNotFoundException if there is no object with the ID
     */
    public P findByPrimaryKey(ID<T> id) throws AlraNoException {
        return findByPrimaryKey(id, true);
    }

    /**
     * @param useCache whether a cached copy may be returned (for cached factories)
     * @throws ObjectNotFoundException if there is no object with the ID
     */
    public P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException {
        // A null ID also ends here, as an ObjectNotFoundException.
        P po = find(id, useCache);
        if (po == null)
            throw new ObjectNotFoundException(id);
        return po;
    }

    /** @return the object, or null if there is none (or the ID is null) */
    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException {
        return find(id, true);
    }

    /**
     * @param useCache whether a cached copy may be returned (for cached factories)
     * @return the object, or null if there is none (or the ID is null)
     */
    public P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException {
        return find(id, useCache);
    }

    @SuppressWarnings("unchecked")
    private P find(ID<T> id, boolean useCache) throws AlraNoException {
        if (id == null)
            return null;
        // With the cache in use, the cache delegate does the whole lookup and this method adds
        // nothing to it.
        if (cached && useCache)
            return delegate.findByPrimaryKey(id);
        P po = (P) psDelegate.findQuietlyByPrimaryKey(VersioningContext.none(), id);
        // A read that bypasses the cache still refreshes it with what the server returned.
        if (po != null && cached)
            delegate.addToCache(po);
        return po;
    }

    @SuppressWarnings("unchecked")
    public List<P> findAll() throws AlraNoException {
        List<P> all = psDelegate.findAll(VersioningContext.none(), getPOType());
        // Everything read is added to the cache of a cached factory.
        if (cached)
            delegate.addToCache(all);
        return all;
    }

    /**
     * Saves the object and brings it up to date with what the server assigned (IDs, times).
     */
    @SuppressWarnings("unchecked")
    public void save(P po) throws AlraNoException {
        // prepareSave runs before the send; syncWithServer then applies the IDs and times the
        // server assigned.
        po.prepareSave();
        Map updates = psDelegate.save(VersioningContext.none(), po);
        po.syncWithServer(updates);
        if (cached) {
            // Runs after syncWithServer, so a newly assigned ID is used; removing first keeps a
            // stale copy under that ID from staying in place of this object.
            delegate.removeFromCache(po.getId());
            delegate.addToCache(po);
        }
    }

    /**
     * Saves the objects in one call and brings each up to date with what the server assigned to it.
     */
    @SuppressWarnings("unchecked")
    public void save(List<P> pos) throws AlraNoException {
        // An empty list makes no server call.
        if (pos.isEmpty())
            return;
        for (P po : pos)
            po.prepareSave();
        // The updates are matched by index: the i-th map belongs to the i-th object, so the server
        // must answer with one map per object, in order.
        List<Map> updates = psDelegate.save(VersioningContext.none(), getPOType(), pos);
        for (int i = 0; i < pos.size(); i++) {
            P po = pos.get(i);
            po.syncWithServer(updates.get(i));
            if (cached) {
                delegate.removeFromCache(po.getId());
                delegate.addToCache(po);
            }
        }
    }

    /** @return the object with the name, or null if there is none */
    @SuppressWarnings("unchecked")
    public P findByName(String name) throws AlraNoException {
        // Names are never looked up in the cache.
        return (P) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
    }

    /**
     * @param useCache whether the object found may be kept in the cache of a cached factory (names are
     * not cached, so the server is always asked)
     * @return the object with the name, or null if there is none
     */
    public P findByName(String name, boolean useCache) throws AlraNoException {
        P po = findByName(name);
        // Only with useCache true does the object found go into the cache.
        if (po != null && cached && useCache)
            delegate.addToCache(po);
        return po;
    }

    public void remove(ID<T> id) throws AlraNoException {
        // Subclasses may override remove(ID) to send an event; the shared step goes through
        // removeFromServer so that event is not sent twice.
        removeFromServer(id);
    }

    /** Removes the object on the server and from the cache; no event goes out here. */
    private void removeFromServer(ID<T> id) throws AlraNoException {
        psDelegate.removePO(VersioningContext.none(), id);
        if (cached)
            delegate.removeFromCache(id);
    }

    public void remove(List<ID<T>> ids) throws AlraNoException {
        // An empty list makes no server call.
        if (ids.isEmpty())
            return;
        // One server call for all IDs; the cache is cleared only after it returns, so a failure
        // leaves the cache unchanged.
        psDelegate.removePOs(VersioningContext.none(), getPOType(), ids);
        if (cached) {
            for (ID<T> id : ids)
                delegate.removeFromCache(id);
        }
    }

    /** Removes the object without going through remove(ID), so a subclass's event for it goes out once. */
    public void remove(P po) throws AlraNoException {
        removeFromServer(po.getId());
        // Set only after the server removal succeeded; a failure leaves the record state as it
        // was.
        po.setRecordState(AbstractPO.RECORD_STATE_REMOVED);
    }

    /** Drops the cached objects of a cached factory. */
    public void resetCache() {
        // Does nothing for a factory without a cache.
        if (cached)
            delegate.resetPoCache();
    }

    /** Tells the other clients and the server side listeners about a change. */
    protected void sendEvent(POEvent event) throws AlraNoException {
        // The bean is looked up on every event.
        Registry.getInstance().getObject(EVENT_ADAPTER_BEAN, EventAdapter.class).sendEvent(event);
    }
}
