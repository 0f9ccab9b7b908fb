/*
 * An AlraNoException for failed subscription updates that also carries a count of snapshots
 * imported, which whoever throws it can set.
 */
package com.ibm.bpm.processcenter.subscription;

import com.alvilin.core.AlraNoException;

public class ProjectSubscriptionUpdateException extends AlraNoException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to 0 and no constructor sets it, so code that throws this exception must call the
	 * setter after construction to report a count.
	 */
	private int numOfSnapshotsImported = 0;

	public ProjectSubscriptionUpdateException() {
	}

	public ProjectSubscriptionUpdateException(String message) {
		super(message);
	}

	public ProjectSubscriptionUpdateException(Throwable cause) {
		super(cause);
	}

	public ProjectSubscriptionUpdateException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getNumOfSnapshotsImported() {
		return numOfSnapshotsImported;
	}

	public void setNumOfSnapshotsImported(int numOfSnapshotsImported) {
		this.numOfSnapshotsImported = numOfSnapshotsImported;
	}

}
