/*
 * Finds the version summary id of an object as it stands in a snapshot, keyed by the pair of
 * snapshot id and object id. A lookup checks the bounded FIFO cache first, then the lookaside
 * shared by all instances, then the server, and it caches any non-null answer.
 */
package com.alvilin.client.persistence.cache;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWUUID;

/**
 * Caches the version summary id of objects in snapshots, keyed by snapshot and object id.
 */
public class VersionSummaryIdLookup extends FIFOCachedServerResultWithLookaside<Pair<ID<POType.Snapshot>, ID>, TWUUID> {
    /** Shared by every instance; set through setLookaside. */
    private static Lookaside<Pair<ID<POType.Snapshot>, ID>, TWUUID> lookaside;

    public VersionSummaryIdLookup() {
        // Holds at most 1024 results before the oldest is dropped.
        this(1024);
    }

    public VersionSummaryIdLookup(int capacity) {
        super("VersionSummaryId", capacity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public TWUUID serverLookup(Pair<ID<POType.Snapshot>, ID> key) {
        try {
            // A new services delegate is made for each server lookup. The checked exception is
            // rethrown unchecked, so callers of lookup need not handle it.
            return PersistenceServicesDelegateFactory.getInstance().newInstance()
                    .getVersionSummaryId(VersioningContext.forSnapshot(key.getFirst()), key.getSecond());
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @Override
    protected Lookaside<Pair<ID<POType.Snapshot>, ID>, TWUUID> getLookaside() {
        return lookaside;
    }

    public static void setLookaside(Lookaside<Pair<ID<POType.Snapshot>, ID>, TWUUID> lookaside) {
        VersionSummaryIdLookup.lookaside = lookaside;
    }
}
