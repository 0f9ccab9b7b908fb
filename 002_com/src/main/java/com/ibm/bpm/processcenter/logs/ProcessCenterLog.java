package com.ibm.bpm.processcenter.logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Object to represent a process center log.
 */
public class ProcessCenterLog {
	/**
	 * Accessor for process center id.
	 * 
	 * @return the process center guid
	 */
	public String getProjectId() {
		// Holds the process center guid despite the field name; the value is returned as set, with
		// no format check.
		return projectId;
	}

	/**
	 * Mutator for process center id.
	 * 
	 * @param value the process center guid
	 */
	public void setProjectId(String value) {
		projectId = value;
	}

	/**
	 * Accessor for createdOn.
	 * 
	 * @return the date
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	/**
	 * Mutator for createdOn.
	 * 
	 * @param value the date
	 */
	public void setCreatedOn(String value) {
		// Stored as a plain string, so no date parsing or validation happens here.
		createdOn = value;
	}

	/**
	 * Accessor for createdBy.
	 * 
	 * @return the owner user id
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Mutator for createdBy.
	 * 
	 * @param value the owner user id
	 */
	public void setCreatedBy(String value) {
		createdBy = value;
	}

	/**
	 * Accessor for actionType.
	 * 
	 * @return the action type
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * Mutator for actionType.
	 * 
	 * @param value the action type
	 */
	public void setActionType(String value) {
		actionType = value;
	}

	/**
	 * Accessor for registrationId.
	 * 
	 * @return the registration id
	 */
	public String getRegistrationId() {
		return registrationId;
	}

	/**
	 * Mutator for registrationId.
	 * 
	 * @param value the registration id
	 */
	public void setRegistrationId(String value) {
		registrationId = value;
	}

	/**
	 * Accessor for target item name.
	 * 
	 * @return the target item name
	 */
	public String getTargetItemName() {
		return targetItemName;
	}

	/**
	 * Mutator for target item name.
	 * 
	 * @param value the target item name
	 */
	public void setTargetItemName(String value) {
		targetItemName = value;
	}

	/**
	 * Accessor for properties.
	 * 
	 * @return list of properties
	 */
	public List<LogProperty> getProperties() {
		// The list is created on first access, so callers never receive null and may add to the
		// returned list directly.
		if (properties == null) {
			properties = new ArrayList<LogProperty>();
		}
		return this.properties;
	}

	/** Process center guid. */
	protected String projectId;
	/** The log date. */
	protected String createdOn;
	/** User id. */
	protected String createdBy;
	/** Type of action. */
	protected String actionType;
	/** Registration id. */
	protected String registrationId;
	/** Target item name. */
	protected String targetItemName;
	/** List with properties. */
	protected List<LogProperty> properties;
}
