/*
 * Carries a subscribed snapshot and its branch as a plain bean for JSON exchange. Each property
 * has a getter and setter with no checks, so Jackson maps fields by bean name in both directions.
 */
package com.ibm.bpm.processcenter.subscription;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A snapshot of a subscribed project with its branch, as the sharing center sends it. Null fields
 * are left out of the JSON.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SubscribedSnapshot {

	private String id;
	private String name;
	private String acronym;
	/**
	 * Status is free text; nothing here restricts its values.
	 */
	private String status;
	private String description;
	/**
	 * A Boolean rather than a boolean, so an absent value stays null instead of false and NON_NULL
	 * then omits it from the JSON.
	 */
	private Boolean archived;
	/**
	 * The branch fields are kept flat on the snapshot rather than in a nested object, so they
	 * appear as top-level JSON properties.
	 */
	private String branchId;
	private String branchName;
	private String branchDescription;

	/**
	 * Jackson needs this public no-argument constructor to create an instance before calling the
	 * setters while reading.
	 */
	public SubscribedSnapshot() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchDescription() {
		return branchDescription;
	}

	public void setBranchDescription(String branchDescription) {
		this.branchDescription = branchDescription;
	}

}
