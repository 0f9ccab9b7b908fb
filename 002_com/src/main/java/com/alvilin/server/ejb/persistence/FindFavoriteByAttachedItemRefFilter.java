/*
 * Names an item reference and either a branch or a snapshot, plus a tip flag, as one Filter.
 * Instances come only from the two static factories. Each factory passes its own id to the private
 * constructor and null for the other, so exactly one of getBranchId and getSnapshotId is non-null
 * unless the caller itself passes a null id.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Selects the favorites attached to an item, in a branch or in a snapshot, tip or not.
 */
public class FindFavoriteByAttachedItemRefFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final Reference<?> itemRef;
    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final boolean tip;

    /**
     * This constructor is private so that the factories below are the only way to build an
     * instance. Calling them is what keeps the branch id and the snapshot id from both being set.
     */
    private FindFavoriteByAttachedItemRefFilter(Reference<?> itemRef, ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, boolean tip) {
        this.itemRef = itemRef;
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.tip = tip;
    }

    /**
     * Sets snapshotId to null. For example, createFindByBranch(ref, b, true) gives branchId=b,
     * snapshotId=null and tip=true.
     */
    public static FindFavoriteByAttachedItemRefFilter createFindByBranch(Reference<?> itemRef, ID<POType.Branch> branchId, boolean tip) {
        return new FindFavoriteByAttachedItemRefFilter(itemRef, branchId, null, tip);
    }

    /**
     * Sets branchId to null. The tip flag is stored as given, just as in the branch factory.
     */
    public static FindFavoriteByAttachedItemRefFilter createFindBySnapshot(Reference<?> itemRef, ID<POType.Snapshot> snapshotId, boolean tip) {
        return new FindFavoriteByAttachedItemRefFilter(itemRef, null, snapshotId, tip);
    }

    public Reference<?> getItemRef() {
        return itemRef;
    }

    /** Null when the filter selects by snapshot. */
    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    /** Null when the filter selects by branch. */
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public boolean isTip() {
        return tip;
    }

    /**
     * Both ids are always printed, so the one that is unset shows as "null".
     */
    public String toString() {
        return "FindFavoriteByAttachedItemRefFilter(itemRef=" + itemRef + ", branchId=" + branchId + ", snapshotId=" + snapshotId
                + ", tip=" + tip + ")";
    }
}
