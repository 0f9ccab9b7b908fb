package com.ibm.bpm.processcenter.logs;

/**
 * One named value of a process center log entry.
 */
public class LogProperty {

	protected String name;
	protected String value;

	public String getName() {
		return name;
	}

	/**
	 * Sets the name, although the parameter is called value.
	 */
	public void setName(String value) {
		name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
