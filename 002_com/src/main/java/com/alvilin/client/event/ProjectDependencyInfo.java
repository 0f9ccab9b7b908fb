package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * What a snapshot did to one project dependency: the snapshot depended on before and after
 * (null when the dependency was added, respectively removed).
 */
public class ProjectDependencyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Snapshot> oldTargetSnapshotId;
    private final ID<POType.Snapshot> newTargetSnapshotId;

    /**
     * Old null means the dependency was added, new null means it was removed, and both set means
     * it now targets another snapshot.
     */
    public ProjectDependencyInfo(ID<POType.Snapshot> oldTargetSnapshotId, ID<POType.Snapshot> newTargetSnapshotId) {
        this.oldTargetSnapshotId = oldTargetSnapshotId;
        this.newTargetSnapshotId = newTargetSnapshotId;
    }

    public ID<POType.Snapshot> getOldTargetSnapshotId() {
        return oldTargetSnapshotId;
    }

    public ID<POType.Snapshot> getNewTargetSnapshotId() {
        return newTargetSnapshotId;
    }

    public String toString() {
        return "ProjectDependencyInfo(" + oldTargetSnapshotId + " -> " + newTargetSnapshotId + ")";
    }
}
