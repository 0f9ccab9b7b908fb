/*
 * Carries a server id and a snapshot id together as one Filter. Both values are read back through
 * getters and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by server and snapshot.
 */
public class FindBySnapshotAndServerIdFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Server> serverId;
    private final ID<POType.Snapshot> snapshotId;

    /**
     * The server id comes before the snapshot id, the reverse of the order in the class name.
     * Because the IDs are typed differently, a swapped call fails to compile.
     */
    public FindBySnapshotAndServerIdFilter(ID<POType.Server> serverId, ID<POType.Snapshot> snapshotId) {
        this.serverId = serverId;
        this.snapshotId = snapshotId;
    }

    public ID<POType.Server> getServerId() {
        return serverId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public String toString() {
        return "FindBySnapshotAndServerIdFilter(serverId=" + serverId + ", snapshotId=" + snapshotId + ")";
    }
}
