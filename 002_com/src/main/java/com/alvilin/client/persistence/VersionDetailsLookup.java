/*
 * Cache of the version details of versioning contexts. serverLookup computes an entry with
 * VersionDetails.get, and getContext maps each key to its context, which here is the key itself. A
 * change notice for a project, branch or snapshot empties the whole cache, because any cached
 * detail may carry an old name; notices for other types leave it as it is.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Caches the version details (project, branch, snapshot names) of versioning contexts.
 */
public class VersionDetailsLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, VersionDetails> {

    public VersionDetailsLookup() {
        // The default capacity is 256, with the cache name "VersionDetails".
        this(256);
    }

    public VersionDetailsLookup(int capacity) {
        super("VersionDetails", capacity);
    }

    @Override
    protected VersioningContext getContext(VersioningContext context) {
        // The key already is a versioning context, so it is returned unchanged.
        return context;
    }

    @Override
    public VersionDetails serverLookup(VersioningContext context) {
        return VersionDetails.get(context);
    }

    /** A change to a project, branch or snapshot may rename them: drop every cached detail. */
    @Override
    protected void handleItemAddedOrModified(VersioningContext context, ID id) {
        handleItemChange(id);
    }

    @Override
    protected void handleItemDeleted(VersioningContext context, ID id) {
        handleItemChange(id);
    }

    /**
     * Added, modified and deleted notices all end here. The context plays no part and only the
     * type of the id decides: a Branch id clears every entry, while a User id clears nothing.
     */
    private void handleItemChange(ID id) {
        POType type = id.getType();
        if (POType.Project.equals(type) || POType.Branch.equals(type) || POType.Snapshot.equals(type))
            clear();
    }
}
