package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;

import java.util.Collection;

/**
 * The content of one snapshot as the persistence layer sees it while a versioned access runs:
 * which version of each PO it holds and what depends on what.
 */
public interface SnapshotContext {

    /**
     * Obtained from VersionedAccess.getThreadSnapshotContext while a readAccess runs. All methods
     * answer for this snapshot.
     */
    ID<POType.Snapshot> getSnapshotId();

    /** The version of the PO in the snapshot; null when the snapshot does not hold it. */
    <T extends POType<T>> POVersionSummary<T> getPOVersionSummary(ID<T> id);

    /** The versions of all POs of the type in the snapshot. */
    <T extends POType<T>> Collection<POVersionSummary<T>> getPOVersionSummaries(POType<T> type);

    /** The dependencies of the PO on other POs. */
    Collection<PODependency> getDependsOn(ID<?> id);
}
