/*
 * Mutable holder pairing a BPD's id and name with the id and name of the snapshot it comes from,
 * giving it a display label and an ordering. Instances sort by BPD name alone, so the same BPD
 * taken from two snapshots compares as equal.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.apache.commons.lang.StringUtils;

public class BpdWrapper implements Comparable<BpdWrapper>
{
    private String bpdName;
    private ID<POType.BPD> bpdId;
    private ID<POType.Snapshot> snapshotId;
    private String snapshotName;

    public BpdWrapper(ID<POType.BPD> bpdId, String bpdName, ID<POType.Snapshot> snapshotId, String snapshotName)
    {
        this.bpdId = bpdId;
        this.bpdName = bpdName;
        this.snapshotId = snapshotId;
        this.snapshotName = snapshotName;
    }

    /**
     * The label is the BPD name plus the snapshot name in parentheses when that name is not blank.
     * For example, name Order with snapshot v2 gives Order (v2), while a null, empty or
     * whitespace-only snapshot name gives just Order.
     */
    public String getDisplayName()
    {
    	StringBuilder bpdName = new StringBuilder(getBpdName());

    	// Append the snapshot name, if there is one
    	if (!StringUtils.isBlank(getSnapshotName()))
    		bpdName.append(" (").append(getSnapshotName()).append(")");

    	return bpdName.toString();
    }

	public String getBpdName()
	{
		return bpdName;
	}

	public void setBpdName(String bpdName)
	{
		this.bpdName = bpdName;
	}

	public ID<POType.BPD> getBpdId()
	{
		return bpdId;
	}

	public void setBpdId(ID<POType.BPD> bpdId)
	{
		this.bpdId = bpdId;
	}

	public ID<POType.Snapshot> getSnapshotId()
	{
		return this.snapshotId;
	}

	public void setSnapshotId(ID<POType.Snapshot> snapshotId)
	{
		this.snapshotId = snapshotId;
	}

	public String getSnapshotName() {
		return snapshotName;
	}

	public void setSnapshotName(String snapshotName) {
		this.snapshotName = snapshotName;
	}

	public int compareTo(BpdWrapper o) {
		return getBpdName().compareTo(o.getBpdName());
	}
}
