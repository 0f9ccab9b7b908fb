package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Date;

/**
 * Selects the values of an exposed process variable in a snapshot, or in the tip of a branch.
 * With a cutoff, only the values changed after it are selected.
 */
public class FindEpvVarValueFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Snapshot> snapshotId;
    private final ID<POType.Branch> branchId;
    private final boolean tip;
    private final Reference<POType.EpvVar> epvVarRef;
    /**
     * A mutable Date kept by reference. A caller changing it after construction changes the
     * cutoff.
     */
    private final Date cutoff;

    /**
     * Snapshot form: branchId is null and tip is always false, so isTip says nothing here.
     */
    public FindEpvVarValueFilter(ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef, Date cutoff) {
        this.snapshotId = snapshotId;
        this.branchId = null;
        this.tip = false;
        this.epvVarRef = epvVarRef;
        this.cutoff = cutoff;
    }

    /**
     * Branch form: snapshotId is null and tip chooses whether the tip of the branch is read. A
     * null cutoff applies no time limit.
     */
    public FindEpvVarValueFilter(ID<POType.Branch> branchId, boolean tip, Reference<POType.EpvVar> epvVarRef, Date cutoff) {
        this.snapshotId = null;
        this.branchId = branchId;
        this.tip = tip;
        this.epvVarRef = epvVarRef;
        this.cutoff = cutoff;
    }

    /** Null when the filter selects by branch. */
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    /** Null when the filter selects by snapshot. */
    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public boolean isTip() {
        return tip;
    }

    public Reference<POType.EpvVar> getEpvVarRef() {
        return epvVarRef;
    }

    public Date getCutoff() {
        return cutoff;
    }

    public String toString() {
        return "FindEpvVarValueFilter(snapshotId=" + snapshotId + ", branchId=" + branchId + ", tip=" + tip + ", epvVarRef="
                + epvVarRef + ", cutoff=" + cutoff + ")";
    }
}
