/*
 * Carries one snapshot ID as a lookup criterion. The constructor sets it, a getter returns it and
 * toString prints it after the class name.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByTargetSnapshotFilter implements Filter {

    private ID<POType.Snapshot> snapshotId;


    public FindByTargetSnapshotFilter(ID<POType.Snapshot> snapshotId) {
        this.snapshotId = snapshotId;
    }


    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }


    @Override
    public String toString() {
        return "FindByTargetSnapshotFilter(snapshotId=" + snapshotId + ")";
    }
}
