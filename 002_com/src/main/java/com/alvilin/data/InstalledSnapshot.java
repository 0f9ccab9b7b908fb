/*
 * A serializable record for one installed snapshot: its project, branch and snapshot identity,
 * state flags, a BPD name, and running and failed instance counts. Most members are plain getters
 * and setters. getDisplayName builds a label from the project, branch and snapshot names, and it
 * asks the environment services delegate whether it is running against a repository to choose the
 * format. equals and hashCode both use the same four fields, so instances that differ only in IDs
 * or flags count as equal.
 */
package com.alvilin.data;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

public class InstalledSnapshot implements Serializable {

	private String projectName;
	private String projectShortName;
	private String branchName;
	private ID<POType.Snapshot> snapshotID;
	private ID<POType.Project> projectID;
	private ID<POType.Branch> branchID;
	private String snapshotName;
	private boolean isActive;
	private boolean isDefault;
	private boolean isInstalled;
	private boolean isArchived;
	private Timestamp snapshotDeployedOn;
	private boolean isTip;

	private String BPDName;
	/**
	 * These counts default to 0. allInstancesRunning is neither printed by toString nor compared
	 * by equals.
	 */
	private int instancesRunning;
	private int allInstancesRunning;
	private int instancesFailed;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectShortName() {
		return projectShortName;
	}

	public void setProjectShortName(String projectShortName) {
		this.projectShortName = projectShortName;
	}

	public ID<POType.Project> getProjectID() {
		return projectID;
	}

	public void setProjectID(ID<POType.Project> projectID) {
		this.projectID = projectID;
	}

	public ID<POType.Branch> getBranchID() {
		return branchID;
	}

	public void setBranchID(ID<POType.Branch> branchID) {
		this.branchID = branchID;
	}

	public ID<POType.Snapshot> getSnapshotID() {
		return snapshotID;
	}

	public void setSnapshotID(ID<POType.Snapshot> snapshotID) {
		this.snapshotID = snapshotID;
	}

	public String getSnapshotName() {
		return snapshotName;
	}

	public void setSnapshotName(String snapshotName) {
		this.snapshotName = snapshotName;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean aInstalled) {
		isInstalled = aInstalled;
	}

	public boolean isArchived() {
		return isArchived;
	}

	public void setArchived(boolean isArchived) {
		this.isArchived = isArchived;
	}

	public String getBPDName() {
		return BPDName;
	}

	public void setBPDName(String name) {
		this.BPDName = name;
	}

	public int getInstancesRunning() {
		return instancesRunning;
	}

	public void setInstancesRunning(int instancesRunning) {
		this.instancesRunning = instancesRunning;
	}
	
	public int getAllInstancesRunning() {
		return allInstancesRunning;
	}

	public void setAllInstancesRunning(int allInstancesRunning) {
		this.allInstancesRunning = allInstancesRunning;
	}

	public int getInstancesFailed() {
		return instancesFailed;
	}

	public void setInstancesFailed(int instancesFailed) {
		this.instancesFailed = instancesFailed;
	}

	public Timestamp getSnapshotDeployedOn() {
		return snapshotDeployedOn;
	}

	public void setSnapshotDeployedOn(Timestamp snapshotDeployedOn) {
		this.snapshotDeployedOn = snapshotDeployedOn;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public boolean isTip() {
		return isTip;
	}

	public void setTip(boolean tip) {
		isTip = tip;
	}

	/**
	 * Shows only project, snapshot, BPD and the two counts; branch, IDs and flags are left out.
	 */
	public String toString() {
		return "InstalledSnapshot: project=" + projectName + ", snapshot="
				+ snapshotName + ", bpd=" + BPDName + ", instancesRunning="
				+ instancesRunning + ", instancesFailed=" + instancesFailed;
	}

	/**
	 * The label starts with the project name. Example: project Sales, branch Main, snapshot S1. In
	 * repository mode with tip set it gives "Sales (Main ,Tip)". In repository mode with a branch
	 * but no tip it gives "Sales (Main ,S1) ". With no branch, or outside repository mode, it
	 * gives "Sales (S1) ". Only the tip form has no trailing space.
	 */
	public String getDisplayName() {
		StringBuffer result = new StringBuffer(this.getProjectName());
		// Defaults to true, so the repository formats are used whenever the lookup below fails.
		boolean isRepository = true;

		try {
			// A new delegate instance is requested on every call.
			isRepository = EnvironmentServicesDelegateFactory.getInstance()
					.newInstance().isRepository();
		} catch (Exception e) {
		}

		if (isRepository) {
			// This is tested before the branch check and returns early, so a tip label never
			// includes the snapshot name.
			if (this.isTip()) {

				result.append(" (");
				result.append(this.getBranchName() + " ,Tip");
				result.append(")");
				return result.toString();
			}

			if (this.getBranchName() != null) {
				result.append(" (");
				result.append(this.getBranchName() + " ,");
				result.append(this.getSnapshotName());
				result.append(") ");
			} else {
				result.append(" (");
				result.append(this.getSnapshotName());
				result.append(") ");
			}
		} else {
			result.append(" (");
			result.append(this.getSnapshotName());
			result.append(") ");
		}
		return result.toString();
	}

	/**
	 * Equality uses only snapshot name, BPD name and the running and failed counts; IDs, project
	 * and flags are ignored. hashCode uses the same fields to match.
	 */
	public boolean equals(Object object) {

		if (!(object instanceof InstalledSnapshot)) {
			return false;
		}
		InstalledSnapshot other = (InstalledSnapshot) object;

		// Snapshot names are compared first. The next two checks together make two null BPD names
		// equal and one null against a non-null name unequal.
		if (!other.snapshotName.equals(this.snapshotName)) {
			return false;
		}
		if (other.BPDName != null && this.BPDName != null
				&& !other.BPDName.equals(this.BPDName)) {
			return false;
		}
		if (other.BPDName != null && this.BPDName == null
				|| this.BPDName != null && other.BPDName == null) {
			return false;
		}
		// Only instancesRunning and instancesFailed are compared; allInstancesRunning is ignored.
		if (!(other.instancesRunning == this.instancesRunning)) {
			return false;
		}
		if (!(other.instancesFailed == this.instancesFailed)) {
			return false;
		}

		return true;
	}

	/**
	 * Null fields count as 0, and the result is folded with a factor of 31. Example: null snapshot
	 * name, null BPD name, 2 running and 1 failed gives 0, then 0, then 2, then 31*2+1 = 63.
	 */
	public int hashCode() {
		int result = snapshotName == null ? 0 : snapshotName.hashCode();
		result = 31 * result + (BPDName == null ? 0 : BPDName.hashCode());
		result = 31 * result + instancesRunning;
		result = 31 * result + instancesFailed;
		return result;
	}
}
