package com.alvilin.bpd.runtime.monitor;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A filter used to retrieve BPD instances from queries.
 */
public class BPDInstanceSearchFilter implements Serializable
{

    private Reference<POType.BPD> bpdRef;
    private ID<POType.Branch> branchId;
    private boolean useOriginalBranchId;
    private boolean includeTipIsT = false;
    private String instanceName;
    private BPDInstanceId bpdInstanceId;
    /**
     * -1 means match any execution status. The field has package access, so classes in this
     * package can read and write it without going through the setter.
     */
    int executionStatus = -1; //any
    /**
     * Both intervals are final and created in the constructor, so their getters never return null;
     * callers narrow the range by changing the returned object itself.
     */
    private final TimeInterval creationTimeInterval;
    private final TimeInterval lastModifiedTimeInterval;
    /**
     * Order matters: rules are kept in the order they were added, and that list order is the sort
     * order.
     */
    private List<SortRule> sortRules;
    /**
     * An empty list adds no snapshot restriction here. The snapshot add methods only append, so
     * ids are never removed and the same id can appear twice.
     */
    private List<ID<POType.Snapshot>> snapshotIds = new ArrayList<ID<POType.Snapshot>>();


    /**
     * Constructs an instance filter.
     */
    public BPDInstanceSearchFilter()
    {
        sortRules = CollectionsFactory.newArrayList();
        creationTimeInterval = new TimeInterval();
        lastModifiedTimeInterval = new TimeInterval();
    }

    /**
     * Gets the bpdId associated with this filter.
     * @return the bpdId associated with this filter
     */
    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    /**
     * Sets the bpdId for this filter
     * @param bpdRef the bpdId to set
     */
    public void setBpdRef(Reference<POType.BPD> bpdRef)
    {
        this.bpdRef = bpdRef;
    }

    /**
     * Gets the current execution status of this filter.
     * Return <code>-1</code> by default.
     * To the previously unset state ( which is search all ) set to <code>-1</code>
     * @return the current execution state of this filter
     */
    public int getExecutionStatus()
    {
        return executionStatus;
    }

    /**
     * Sets the execution status of this filter.
     * To reset to the previously unset state, set to <code>-1</code>
     * @param executionStatus the execution status to set
     */
    public void setExecutionStatus(int executionStatus)
    {
        this.executionStatus = executionStatus;
    }

    /**
     * Gets the instance name in this filter.
     * @return the instance name in this filter
     */
    public String getInstanceName()
    {
        return instanceName;
    }

    /**
     * Sets the instance name of this filter.
     * @param instanceName the instance name of this filter
     */
    public void setInstanceName(String instanceName)
    {
        this.instanceName = instanceName;
    }


    /**
     * Gets the creation time interval in this filter.
     * @return the creation time interval in this filter
     */
    public TimeInterval getCreationTimeInterval() {
        // Returns the filter's own interval and not a copy, so changes made to it change this
        // filter.
        return creationTimeInterval;
    }

    /**
     * Gets the last modified time interval in this filter.
     * @return the last modified time interval in this filter
     */
    public TimeInterval getLastModifiedTimeInterval() {
        return lastModifiedTimeInterval;
    }

    /**
     * Adds a new SortRule to this filter.
     * @param sortRule the SortRule to add
     */
    public void addSortRule(SortRule sortRule)
    {
        sortRules.add(sortRule);
    }

    /**
     * Gets an ordered list of SortRules in this filter.
     * @return an ordered list of SortRules in this filter
     */
    public List<SortRule> getSortRules()
    {
        // Returns the live list, so changes made by the caller change this filter's sort order.
        return sortRules;
    }

    public BPDInstanceId getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public void setBpdInstanceId(BPDInstanceId bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    /**
     * Gets the snapshot ids associated with this filter.
     * @return the snapshot ids of this filter
     */
    public List<ID<POType.Snapshot>> getSnapshotIds()
    {
        // Returns the live list; the add methods below append to this same list.
        return snapshotIds;
    }

    /**
     * Adds a snapshot id to this filter.
     * @param snapshotId the snapshot id to add
     */
    public void addSnapshot( ID<POType.Snapshot> snapshotId)
    {
        this.snapshotIds.add(snapshotId);
    }

    /**
     * Adds snapshots to this filter.
     * @param snapshots a list of snapshots to add
     */
    public void addSnapshots(Collection<Snapshot> snapshots)
    {
        // Only each snapshot's id is stored, not the snapshot object. A null collection throws
        // NullPointerException.
        for (Snapshot s : snapshots)
        {
            this.snapshotIds.add(s.getId());
        }
    }


    /**
     * Adds the ids of snapshots to this filter.
     * @param snapshotIds a list of snapshots ids to add
     */
    public void addSnapshotIds(Collection<ID<POType.Snapshot>> snapshotIds)
    {
        // Ids are copied one by one, so later changes to the caller's collection do not reach this
        // filter.
        for (ID<POType.Snapshot> id : snapshotIds)
        {
            this.snapshotIds.add(id);
        }
    }

    /**
     * Gets the branch id of this filter
     * @return the branch id of this filter
     */
    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    /**
     * Sets the branch id of this filter
     * @param branchId the branch id to set
     */
    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    /**
     * Gets the flag to search on the local branch id or the original branch id 
     * @return true if original branch id will be used, false otherwise 
     */
    public boolean getUseOriginalBranchId()
    {
        // When true, the search matches on the original branch id instead of the local one set by
        // setBranchId.
        return useOriginalBranchId;
    }  
    
    /**
     * Sets the flag to search on the local branch id or the original branch id
     * @param branchIdFlag true if the original branch id should be used
     */
    public void setUseOriginalBranchId(boolean branchIdFlag)
    {
        this.useOriginalBranchId = branchIdFlag;
    } 



    /**
     * Gets the current flag for including tip is transient results
     * @return the includeTipIsT flag
     */
    public boolean getIncludeTipIsT()
    {
        // Defaults to false, so transient instances are left out unless the flag is set.
        return this.includeTipIsT;
    }

    /**
     * Sets the flag to include transient instances
     * @param flag true if transient instances should be included in the result
     */
    public void setIncludeTipIsT(boolean flag)
    {
        this.includeTipIsT = flag;
    }

}
