/*
 * Holds the criteria for a BPD instance query, handed around as a Filter. The instance ID criteria
 * come in two forms: a single value and a list. Both are kept as BigDecimal, whichever setter
 * overload is used. The snapshot ID and execution status criteria also have a single form and a
 * list form. Four timestamps give optional before and after bounds on the last-modified and closed
 * times. The list setters behave differently: the instance ID setters append to one list that is
 * never replaced, while the snapshot and status list setters swap in the caller's list.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BPDInstanceFilter
    implements Filter
{
    public static final String COPYRIGHT =
        "(C) Copyright Acme Software 2014, 2015.";

    private static final long serialVersionUID = 459578471385888747L;

    /**
     * Stored as BigDecimal so that both setBpdInstanceId overloads leave the same type behind for
     * getBpdInstanceId.
     */
    private BigDecimal bpdInstanceId;
    /**
     * Starts empty and is only ever appended to, so it is never null unless a caller reaches in
     * through the getter.
     */
    private List<BigDecimal> bpdInstanceIds = new ArrayList<BigDecimal>();

    private ID<POType.Snapshot> snapshotId;
    /**
     * Starts empty, but setSnapshotIds replaces this reference, so it becomes null if null is
     * passed.
     */
    private List<ID<POType.Snapshot>> snapshotIds = new ArrayList<ID<POType.Snapshot>>();

    private Integer executionStatus;
    /**
     * Unlike the single executionStatus, which is an Integer, this list holds BigDecimal values.
     * Like snapshotIds, it is replaced wholesale by its setter.
     */
    private List<BigDecimal> executionStatuses = new ArrayList<BigDecimal>();

    private Timestamp lastModifiedBefore;
    private Timestamp lastModifiedAfter;

    private Timestamp closedBefore;
    private Timestamp closedAfter;

    public BigDecimal getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    /**
     * Converts the typed ID with ID.getBigDecimal, so the value read back is the BigDecimal form
     * rather than the ID passed in.
     */
    public void setBpdInstanceId(ID<POType.BPDInstance> bpdInstanceId)
    {
        this.bpdInstanceId = ID.getBigDecimal(bpdInstanceId);
    }

    /**
     * Returns the live list, so a caller that adds to or clears it changes this filter directly.
     */
    public List<BigDecimal> getBpdInstanceIds()
    {
        return bpdInstanceIds;
    }

    /**
     * Appends rather than replaces. Calling this with IDs for 1 and 2, then with an ID for 3,
     * leaves [1, 2, 3]. A null list throws NullPointerException in the for-each loop.
     */
    public void setBpdInstanceIds(
        List<ID<POType.BPDInstance>> bpdInstanceIds)
    {
        for (ID<POType.BPDInstance> bpdInstanceId : bpdInstanceIds)
        {
            this.bpdInstanceIds.add(ID.getBigDecimal(bpdInstanceId));
        }
    }
    
    public void setBpdInstanceId(BigDecimal bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    /**
     * Also appends, into the same list as the ID overload, so mixing the two overloads merges
     * their values.
     */
    public void setBpdInstanceIds(Collection<BigDecimal> bpdInstanceIds)
    {
        this.bpdInstanceIds.addAll(bpdInstanceIds);
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public List<ID<POType.Snapshot>> getSnapshotIds()
    {
        return snapshotIds;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * in this filter.
     */
    public void setSnapshotIds(
        List<ID<POType.Snapshot>> snapshotIds)
    {
        this.snapshotIds = snapshotIds;
    }

    public Timestamp getLastModifiedBefore()
    {
        return lastModifiedBefore;
    }

    public void setLastModifiedBefore(Timestamp lastModifiedBefore) {
        this.lastModifiedBefore = lastModifiedBefore;
    }

    public Timestamp getLastModifiedAfter()
    {
        return lastModifiedAfter;
    }

    public void setLastModifiedAfter(Timestamp lastModifiedAfter) {
        this.lastModifiedAfter = lastModifiedAfter;
    }

    public void setClosedBefore(Timestamp closedBefore)
    {
        this.closedBefore = closedBefore;
    }

    public Timestamp getClosedBefore()
    {
        return closedBefore;
    }

    public void setClosedAfter(Timestamp closedAfter)
    {
        this.closedAfter = closedAfter;
    }

    public Timestamp getClosedAfter()
    {
        return closedAfter;
    }

    public Integer getExecutionStatus()
    {
        return executionStatus;
    }

    public void setExecutionStatus(Integer executionStatus)
    {
        this.executionStatus = executionStatus;
    }

    public List<BigDecimal> getExecutionStatuses() {
        return executionStatuses;
    }

    /**
     * Replaces the list reference just as setSnapshotIds does, sharing the caller's list.
     */
    public void setExecutionStatuses(List<BigDecimal> executionStatuses) {
        this.executionStatuses = executionStatuses;
    }

    /**
     * Prints all ten criteria in declaration order. Unset fields print as "null" and empty lists
     * as "[]".
     */
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("BPDInstanceFilter{ ");
        builder.append("bpdInstanceId=").append(this.bpdInstanceId).append(", ");
        builder.append("bpdInstanceIds=").append(this.bpdInstanceIds).append(", ");
        builder.append("snapshotId=").append(this.snapshotId).append(", ");
        builder.append("snapshotIds=").append(this.snapshotIds).append(", ");
        builder.append("executionStatus=").append(this.executionStatus).append(", ");
        builder.append("executionStatuses=").append(this.executionStatuses).append(", ");
        builder.append("lastModifiedBefore=").append(this.lastModifiedBefore).append(", ");
        builder.append("lastModifiedAfter=").append(this.lastModifiedAfter).append(", ");
        builder.append("closedBefore=").append(this.closedBefore).append(", ");
        builder.append("closedAfter=").append(this.closedAfter);
        builder.append(" }");
        
        return builder.toString();
    }
}
