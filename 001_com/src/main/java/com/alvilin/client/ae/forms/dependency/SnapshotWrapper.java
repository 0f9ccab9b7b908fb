package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Holds a snapshot of a branch, or the tip of the branch when there is no snapshot,
 * together with the branch it belongs to.
 */
public class SnapshotWrapper implements Comparable<SnapshotWrapper> {
	private final Snapshot snapshot;
	private final ID<POType.Branch> branchId;
	private final BranchWrapper parent;

	/**
	 * roomGuid is the id of the branch; a null snapshot means the wrapper stands for the branch
	 * tip.
	 */
	public SnapshotWrapper(Snapshot snapshot, ID<POType.Branch> roomGuid, BranchWrapper parent) {
		this.snapshot = snapshot;
		this.branchId = roomGuid;
		this.parent = parent;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}

	public ID<POType.Branch> getBranchId() {
		return branchId;
	}

	public BranchWrapper getParent() {
		return parent;
	}

	/**
	 * True when no snapshot is held, that is, the wrapper stands for the branch tip.
	 */
	public boolean isTipOfRoom() {
		return snapshot == null;
	}

	/**
	 * @return a VersioningContext for the snapshot which this wrapper represents, or if not
	 * representing a specific snapshot, for the tip of the corresponding room.
	 */
	public VersioningContext getVersioningContext() {
		// The branch id is only used here, for the tip case.
		if (snapshot == null)
			return VersioningContext.forTipOfBranch(branchId);
		return VersioningContext.forSnapshot(snapshot.getId());
	}

	public int compareTo(SnapshotWrapper o) {
		// Throws for tip wrappers, whose snapshot is null, so only snapshot wrappers can be
		// sorted.
		return getSnapshot().getDisplayName().compareTo(o.getSnapshot().getDisplayName());
	}
}
