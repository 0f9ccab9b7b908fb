/*
 * Tracks a subscription's state; toString returns the same text as each constant's name.
 */
package com.ibm.bpm.processcenter.subscription;

public enum ProjectSubscriptionStatus {
	IN_PROGRESS("IN_PROGRESS"),
	COMPLETED("COMPLETED"),
	FAILED("FAILED");
	
	private String name;
	
	ProjectSubscriptionStatus (String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}
}
