package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * Base of the factories of versioned persisted objects: creates them and reads, saves and removes them
 * through the persistence services in a given versioning context.
 */
public abstract class AbstractVersionedPOFactory<T extends POType<T>, P extends AbstractPO<T>> {
    protected PersistenceServicesDelegate psDelegate;

    protected AbstractVersionedPOFactory() {
        this(PersistenceServicesDelegateFactory.getInstance().newInstance());
    }

    protected AbstractVersionedPOFactory(PersistenceServicesDelegate psDelegate) {
        this.psDelegate = psDelegate;
    }

    protected abstract T getPOType();

    public abstract P create();

    /**
     * @throws ObjectNotFoundException if the context has no object with the ID
     */
    public P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        // A null ID also ends here, as an ObjectNotFoundException.
        P po = findQuietlyByPrimaryKey(context, id);
        if (po == null)
            throw new ObjectNotFoundException(id);
        return po;
    }

    /** @return the object, or null if the context has none with the ID (or the ID is null) */
    @SuppressWarnings("unchecked")
    public P findQuietlyByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        if (id == null)
            return null;
        P po = (P) psDelegate.findQuietlyByPrimaryKey(context, id);
        // Each object read is tied to the context it came from, so save(po) later writes it back
        // there.
        if (po != null)
            po.setVersioningContext(context);
        return po;
    }

    @SuppressWarnings("unchecked")
    public List<P> findAll(VersioningContext context) throws AlraNoException {
        List<P> all = psDelegate.findAll(context, getPOType());
        // The same holds for every object of findAll.
        for (P po : all)
            po.setVersioningContext(context);
        return all;
    }

    /**
     * Saves the object in its own versioning context and brings it up to date with what the server
     * assigned (IDs, version ids, times).
     */
    public void save(P po) throws AlraNoException {
        save(po.getVersioningContext(), po);
    }

    @SuppressWarnings("unchecked")
    public void save(VersioningContext context, P po) throws AlraNoException {
        // An object that already has a context keeps it, yet the context given here is the one
        // sent to the server.
        if (po.getVersioningContext() == null)
            po.setVersioningContext(context);
        po.prepareSave();
        Map updates = psDelegate.save(context, po);
        // Applies the IDs, version ids and times the server assigned.
        po.syncWithServer(updates);
    }

    public void remove(VersioningContext context, ID<T> id) throws AlraNoException {
        // Unlike remove(P), this leaves the record state of any object in memory unchanged.
        psDelegate.removePO(context, id);
    }

    /** Removes the object without going through remove(context, ID), so a subclass's event for it goes out once. */
    public void remove(P po) throws AlraNoException {
        psDelegate.removePO(po.getVersioningContext(), po.getId());
        // Set only after the server call returns; a failure leaves the record state as it was.
        po.setRecordState(AbstractPO.RECORD_STATE_REMOVED);
    }
}
