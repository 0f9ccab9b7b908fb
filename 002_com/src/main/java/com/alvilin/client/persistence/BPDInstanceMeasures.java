package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDInstanceMeasuresAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An object to contain the calculated measures for the number of BPDInstance objects and the time it took
 * them to run to completion.
 */
public class BPDInstanceMeasures extends BPDInstanceMeasuresAutoGen {
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013.";
 
	private static final long serialVersionUID = 1L;
	
	private int lastSyncCompletionCount;
	private long lastSyncAvgTimeToCompletion;

	/**
	 * Copy constructor
	 * @param measure the measure object to copy
	 */
	public BPDInstanceMeasures(BPDInstanceMeasures measure) {
		setMeasuresId(measure.getMeasuresId());
		setBpdFlowObjectId(measure.getBpdFlowObjectId());
		setSnapshotId(measure.getSnapshotId());
		setBpdRef(measure.getBpdRef());
		setAvgTimeToCompletion(measure.getAvgTimeToCompletion());
		setCompletionCount(measure.getCompletionCount());
		setLastSyncAvgTimeToCompletion(measure.getLastSyncAvgTimeToCompletion());
		setLastSyncCompletionCount(measure.getLastSyncCompletionCount());
		// Clears the modification state, so the copy starts out unmodified even though every field
		// was just set.
		clearLocalModificationState();
	}
	
	public BPDInstanceMeasures() {
		// The activity id defaults to "" and the snapshot and BPD references to null; equals and
		// hashCode on such an instance throw a NullPointerException.
		this("", null, null);
	}

	/**
	 * Standard constructor
	 * @param activityId the id of the activity this measure is for
	 * @param snapshotId the snapshot it is for
	 * @param bpdRef the bpd
	 */
	public BPDInstanceMeasures(String activityId, ID<POType.Snapshot> snapshotId, Reference<POType.BPD> bpdRef) {
		// All counts and averages, including the last-sync values, start at zero.
		setBpdFlowObjectId(activityId);
		setSnapshotId(snapshotId);
		setBpdRef(bpdRef);
		setAvgTimeToCompletion(0L);
		setCompletionCount(0);
		setLastSyncCompletionCount(0);
		setLastSyncAvgTimeToCompletion(0L);
	}
	
	public int getLastSyncCompletionCount() {
		return this.lastSyncCompletionCount;
	}
	public void setLastSyncCompletionCount(int lastSyncCompletionCount) {
		this.lastSyncCompletionCount = lastSyncCompletionCount;
	}

	public void setLastSyncAvgTimeToCompletion(long lastSyncAvgTimeToCompletion) {
		this.lastSyncAvgTimeToCompletion = lastSyncAvgTimeToCompletion;
	}

	public long getLastSyncAvgTimeToCompletion() {
		return this.lastSyncAvgTimeToCompletion;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object measure) {
		return (measure instanceof BPDInstanceMeasures) && (
						getBpdFlowObjectId().equals(((BPDInstanceMeasures)measure).getBpdFlowObjectId())) &&
					(getSnapshotId().equals(((BPDInstanceMeasures)measure).getSnapshotId()) && 
					(getBpdRef().equals(((BPDInstanceMeasures)measure).getBpdRef())));
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Combines the same three fields as equals, using 31 as the multiplier so that equal
		// measures hash alike.
		int result = 17;
		result = 31 * result + getBpdFlowObjectId().hashCode();
		result = 31 * result + getSnapshotId().hashCode();
		result = 31 * result + getBpdRef().hashCode();
		return result;
	}
	
}
