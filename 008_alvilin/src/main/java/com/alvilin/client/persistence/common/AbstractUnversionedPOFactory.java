package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.factorydelegate.CachedUnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;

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
    private final boolean cached;
    private CachedUnversionedFactoryDelegate<T, P> cache;

    protected AbstractUnversionedPOFactory() {
        this(false);
    }

    protected AbstractUnversionedPOFactory(boolean cached) {
        this(PersistenceServicesDelegateFactory.getInstance().newInstance(), cached);
    }

    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate, boolean cached) {
        this.psDelegate = psDelegate;
        this.cached = cached;
    }

    protected abstract T getPOType();

    public abstract P create();

    /** The cache, made when first needed (getPOType cannot be called while subclasses are constructed). */
    private synchronized CachedUnversionedFactoryDelegate<T, P> getCache() {
        if (cache == null) {
            final PersistenceServicesDelegate delegate = psDelegate;
            cache = new CachedUnversionedFactoryDelegate<T, P>(getPOType()) {
                @Override
                protected PersistenceServicesDelegate getPersistenceServicesDelegate() {
                    return delegate;
                }
            };
        }
        return cache;
    }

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
        P po = find(id, useCache);
        if (po == null)
            throw new ObjectNotFoundException(id);
        return po;
    }

    /** @return the object, or null if there is none (or the ID is null) */
    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException {
        return find(id, true);
    }

    @SuppressWarnings("unchecked")
    private P find(ID<T> id, boolean useCache) throws AlraNoException {
        if (id == null)
            return null;
        if (cached && useCache)
            return getCache().findByPrimaryKey(id);
        P po = (P) psDelegate.findQuietlyByPrimaryKey(VersioningContext.none(), id);
        if (po != null && cached)
            getCache().addToCache(po);
        return po;
    }

    @SuppressWarnings("unchecked")
    public List<P> findAll() throws AlraNoException {
        List<P> all = psDelegate.findAll(VersioningContext.none(), getPOType());
        if (cached)
            getCache().addToCache(all);
        return all;
    }

    /**
     * Saves the object and brings it up to date with what the server assigned (IDs, times).
     */
    @SuppressWarnings("unchecked")
    public void save(P po) throws AlraNoException {
        po.prepareSave();
        Map updates = psDelegate.save(VersioningContext.none(), po);
        po.syncWithServer(updates);
        if (cached) {
            getCache().removeFromCache(po.getId());
            getCache().addToCache(po);
        }
    }

    public void remove(ID<T> id) throws AlraNoException {
        psDelegate.removePO(VersioningContext.none(), id);
        if (cached)
            getCache().removeFromCache(id);
    }

    public void remove(P po) throws AlraNoException {
        remove(po.getId());
        po.setRecordState(AbstractPO.RECORD_STATE_REMOVED);
    }

    /** Drops the cached objects of a cached factory. */
    public void resetCache() {
        if (cached)
            getCache().resetPoCache();
    }

    /** Tells the other clients and the server side listeners about a change. */
    protected void sendEvent(POEvent event) {
        Registry.getInstance().getObject(EVENT_ADAPTER_BEAN, EventAdapter.class).sendEvent(event);
    }
}
