package com.alvilin.client.persistence.common;

/**
 * Answers the questions about snapshots and branches that versioning contexts need: the branch a
 * snapshot belongs to and the latest snapshot of a branch. The program registers its implementation
 * in the registry (see RegistryConstants.SNAPSHOT_HELPER).
 */
public interface SnapshotHelper {
    ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId);

    /**
     * Pairs with getBranchId: a snapshot leads to its branch, and the branch to its newest
     * snapshot, which may be a different one.
     */
    ID<POType.Snapshot> getLatestSnapshotId(ID<POType.Branch> branchId);
}
