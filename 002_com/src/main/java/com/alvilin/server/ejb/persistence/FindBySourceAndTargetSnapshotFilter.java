/*
 * Pairs a source and a target snapshot ID as one lookup criterion. Both are set only by the
 * constructor, read back through separate getters and printed together by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Filter on a pair of source and target snapshot IDs.
 */
public class FindBySourceAndTargetSnapshotFilter implements Filter {


    private ID<POType.Snapshot> sourceSnapshotId;

    private ID<POType.Snapshot> targetSnapshotId;


    /**
     * Argument order matters: the first is stored as the source and the second as the target. Both
     * share the same type, so swapping them still compiles.
     */
    public FindBySourceAndTargetSnapshotFilter(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId) {
        this.sourceSnapshotId = sourceSnapshotId;
        this.targetSnapshotId = targetSnapshotId;
    }


    public ID<POType.Snapshot> getSourceSnapshotId() {
        return sourceSnapshotId;
    }

    public ID<POType.Snapshot> getTargetSnapshotId() {
        return targetSnapshotId;
    }


    @Override
    public String toString() {
        return "FindBySourceAndTargetSnapshotFilter(" + "sourceSnapshotId=" + sourceSnapshotId + ", " + "targetSnapshotId="
               + targetSnapshotId + ")";
    }
}
