package com.ibm.bpm.processcenter.subscription;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The sharing center's answer to a subscription: who shared the project and when (epoch
 * milliseconds as text), and the project's short name.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ProjectSubscriptionResponse {

	private String sharedBy;
	/**
	 * Epoch milliseconds as text, for example "0" for the epoch itself; readers parse it
	 * themselves.
	 */
	private String sharedOn;
	private String shortName;

	/**
	 * Needed so the JSON mapper can create the object when reading it.
	 */
	public ProjectSubscriptionResponse() {
	}

	public String getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}

	public String getSharedOn() {
		return sharedOn;
	}

	public void setSharedOn(String sharedOn) {
		this.sharedOn = sharedOn;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
