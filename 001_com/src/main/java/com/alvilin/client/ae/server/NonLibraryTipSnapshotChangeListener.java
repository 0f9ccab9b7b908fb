package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Notified when a branch that is not the library tip moves to a different snapshot.
 */
public interface NonLibraryTipSnapshotChangeListener
{
    /**
     * Invoked when the snapshot associated with a non library tip branch changes.
     *
     * @param branchID  the ID of the branch that changed
     * @param newSnapshotID  the snapshot ID of the new snapshot for the branch
     */
    @UIThread
    void nonLibraryTipChange(ID<POType.Branch> branchID, ID<POType.Snapshot> newSnapshotID);
}
