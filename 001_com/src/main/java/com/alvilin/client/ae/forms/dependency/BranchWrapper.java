/*
 * Tree node tying a Branch to its snapshot nodes and to the process app node above it. The
 * snapshot list is stored and returned as given, not copied, so changes made through getSnapshots
 * are seen by every holder.
 */
package com.alvilin.client.ae.forms.dependency;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Branch;

import java.util.List;

public class BranchWrapper {

	private final Branch branch;
	private final List<SnapshotWrapper> snapshots;
	private final ProcessAppWrapper parent;

	public BranchWrapper(Branch branch, List<SnapshotWrapper> snapshots,
			ProcessAppWrapper parent)
	{
		this.branch = branch;
		this.snapshots = snapshots;
		this.parent = parent;
	}

	/**
	 * Starts with a new list from CollectionsFactory, to be filled through getSnapshots.
	 */
	public BranchWrapper(Branch branch, ProcessAppWrapper parent) {
		this(branch, CollectionsFactory.<SnapshotWrapper>newArrayList(), parent);
	}

	public Branch getBranch() {
		return branch;
	}

	public List<SnapshotWrapper> getSnapshots() {
		return snapshots;
	}

	public ProcessAppWrapper getParent() {
		return parent;
	}

}
