/*
 * A serializable bean that links a participant, identified by ID and version ID, to a user group
 * and a managers group within a snapshot and branch. It also carries the display names, a tip
 * flag, a hidden flag, an automatic-refresh flag and a definition type string. Each field has only
 * a getter and a setter, and nothing is derived or checked. toString prints only part of the
 * state.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.io.Serializable;

public class ParticipantGroup implements Serializable {
	private ID<POType.Snapshot> snapshotId;
	private ID<POType.Branch> branchId;
	/**
	 * Plain flag read by isTip; it is not derived from snapshotId or branchId.
	 */
	private boolean tip;
	private ID<POType.Participant> participantId;
	private TWUUID participantVersionId;
	private ID<POType.UserGroup> groupId;
	private boolean hidden;

	private String participantName;
	private String managersName;
	private boolean isAutomaticRefreshEnabled;
	private String definitionType;
	/**
	 * Stored separately from managersName; no setter keeps the two in step.
	 */
	private ID<POType.UserGroup> managersGroupId;

	public ID<POType.Snapshot> getSnapshotId() {
		return snapshotId;
	}

	public void setSnapshotId(ID<POType.Snapshot> snapshotId) {
		this.snapshotId = snapshotId;
	}

	public ID<POType.Branch> getBranchId() {
		return branchId;
	}

	public void setBranchId(ID<POType.Branch> branchId) {
		this.branchId = branchId;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public ID<POType.Participant> getParticipantId() {
		return participantId;
	}

	public void setParticipantId(ID<POType.Participant> participantId) {
		this.participantId = participantId;
	}

	/**
	 * @return the participantVersionId
	 */
	public TWUUID getParticipantVersionId() {
		return this.participantVersionId;
	}

	/**
	 * @param participantVersionId the participantVersionId to set
	 */
	public void setParticipantVersionId(TWUUID participantVersionId) {
		this.participantVersionId = participantVersionId;
	}

	public ID<POType.UserGroup> getGroupId() {
		return groupId;
	}

	public void setGroupId(ID<POType.UserGroup> groupId) {
		this.groupId = groupId;
	}

	public boolean isTip() {
		return tip;
	}

	public void setTip(boolean isTip) {
		this.tip = isTip;
	}

	public String getParticipantName() {
		return participantName;
	}

	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}

	public String getManagersName() {
		return managersName;
	}

	public void setManagersName(String managersName) {
		this.managersName = managersName;
	}

	public boolean isAutomaticRefreshEnabled() {
		return isAutomaticRefreshEnabled;
	}

	/**
	 * The setter keeps the "Is" prefix of the field name, so it does not mirror the getter name
	 * isAutomaticRefreshEnabled.
	 */
	public void setIsAutomaticRefreshEnabled(boolean isAutomaticRefreshEnabled) {
		this.isAutomaticRefreshEnabled = isAutomaticRefreshEnabled;
	}

	public String getDefinitionType() {
		return this.definitionType;
	}

	public void setDefinitionType(String definitionType) {
		this.definitionType = definitionType;
	}

	/**
	 * @return the managersGroupId
	 */
	public ID<POType.UserGroup> getManagersGroupId() {
		return managersGroupId;
	}

	/**
	 * @param managersGroupId the managersGroupId to set
	 */
	public void setManagersGroupId(ID<POType.UserGroup> managersGroupId) {
		this.managersGroupId = managersGroupId;
	}

	@Override
	public String toString() {
		// Leaves out snapshotId, branchId, tip, hidden, participantVersionId and managersGroupId,
		// so two groups with the same printed text may still differ in those fields.
		return "ParticipantGroup [participantId=" + this.participantId
				+ ", groupId=" + this.groupId + ", participantName="
				+ participantName + ", managersName=" + managersName
				+ ", isAutomaticRefreshEnabled=" + isAutomaticRefreshEnabled
				+ ", definitionType=" + definitionType + "]";
	}

}
