package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * A PO as found in a snapshot of a project: the PO, its name, and the project and snapshot it was
 * found in.
 */
public class POSnapshotSummary<T extends POType.WithUUID<T>> implements Serializable {

    /**
     * Kept at 1 so client and server copies deserialize alike; change it when a field change
     * breaks that.
     */
    private static final long serialVersionUID = 1L;

    private final ID<T> id;
    private final String name;
    private final ID<POType.Project> projectId;
    private final ID<POType.Snapshot> snapshotId;

    /**
     * No argument is checked. Any of them may be null, and the getters return it as given. T is
     * limited to PO types that carry a UUID.
     */
    public POSnapshotSummary(ID<T> id, String name, ID<POType.Project> projectId, ID<POType.Snapshot> snapshotId) {
        this.id = id;
        this.name = name;
        this.projectId = projectId;
        this.snapshotId = snapshotId;
    }

    public ID<T> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }
}
