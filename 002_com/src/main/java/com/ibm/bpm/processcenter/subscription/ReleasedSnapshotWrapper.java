/*
 * A JSON holder for a set of released snapshots; addSnapshots merges into the current set, so that
 * set must already be present and mutable.
 */
package com.ibm.bpm.processcenter.subscription;

import java.util.Set;

public class ReleasedSnapshotWrapper {
	
	private Set<ReleasedSnapshot> snapshots = null;

	public Set<ReleasedSnapshot> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(Set<ReleasedSnapshot> snapshots) {
		this.snapshots = snapshots;
	}

	public void addSnapshots(Set<ReleasedSnapshot> snapshots) {
		this.snapshots.addAll(snapshots);
	}

}
