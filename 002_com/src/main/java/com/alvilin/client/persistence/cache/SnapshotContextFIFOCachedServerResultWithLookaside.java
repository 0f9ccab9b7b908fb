package com.alvilin.client.persistence.cache;

import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A cached lookup whose keys belong to a versioning context. When persisted objects change, the
 * changes are passed on with the context they happened in, so that results of that context can be
 * patched or dropped; results of snapshot contexts do not change.
 */
public abstract class SnapshotContextFIFOCachedServerResultWithLookaside<K, V> extends FIFOCachedServerResultWithLookaside<K, V> {

    /**
     * Capacity bounds the cache as in FIFOCache.
     */
    protected SnapshotContextFIFOCachedServerResultWithLookaside(String name, int capacity) {
        super(name, capacity);
    }

    /** @return the versioning context the key belongs to */
    protected abstract VersioningContext getContext(K key);

    /** Called when an object was added or changed in the context; does nothing by default. */
    protected void handleItemAddedOrModified(VersioningContext context, ID id) {
    }

    /** Called when an object was removed from the context; does nothing by default. */
    protected void handleItemDeleted(VersioningContext context, ID id) {
    }

    /**
     * Passes a change of a persisted object on: changes on a branch happen at the tip of the branch,
     * the others in no versioning context.
     */
    public void handlePOEvent(POEvent event) {
        ID id = event.getId();
        // Events without an id have nothing to patch or drop.
        if (id == null)
            return;
        ID<POType.Branch> branchId = event.getBranchId();
        // Events never name a snapshot context, since results there do not change; without a
        // branch the change counts as having no versioning context.
        VersioningContext context = branchId == null ? VersioningContext.none() : VersioningContext.forTipOfBranch(branchId);
        // Every event type other than PO_REMOVED is treated as an addition or change.
        if (event.getType() == POEvent.PO_REMOVED)
            handleItemDeleted(context, id);
        else
            handleItemAddedOrModified(context, id);
    }
}
