package com.ibm.bpm.processcenter.subscription;

/**
 * A released (named) snapshot of a shared project as the sharing center lists it.
 */
public class ReleasedSnapshot {

	/**
	 * No NON_NULL setting here, unlike SubscribedSnapshot, so null fields are written as JSON
	 * nulls.
	 */
	private String id;
	private String name;
	private String acronym;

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
}
