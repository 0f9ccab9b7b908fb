package com.alvilin.client.persistence.common.versioning;

import com.gartaro.annotation.NonUIThread;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class VersioningUtils
{
    private VersioningUtils()
    {
    }

    /**
     * Get version details for a given versioning context
     * @param context  versioning context
     * @return version details of versioning context
     */
    @NonUIThread
    public static VersionDetails getVersionDetails(VersioningContext context)
    {
        return VersionDetails.get(context);
    }

    /**
     * Returns the branch for a given versioning context
     * @param context
     *   versioning context
     * @return branch  
     */
    @NonUIThread
    public static Branch getBranch(VersioningContext context)
    {
        // The branch id is read straight from the context without checking its type.
        try {
            return BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
        } catch (AlraNoException e) {
            throw new RuntimeException("Could not get branch from VersioningContext", e);
        }
    }

    /**
     * Returns the project for a given versioning context
     * @param context
     *   versioning context
     * @return project
     */
    @NonUIThread
    public static Project getProject(VersioningContext context)
    {
        try
        {
            // getBranch already wraps its own failures, so the catch below covers only the project
            // lookup.
            Branch branch = getBranch(context);
            return ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        } 
        catch (AlraNoException e)
        {
            throw new RuntimeException("Could not get project from VersioningContext", e);
        }
    }

    /**
     * Returns the snapshot id for a given versioning context
     * @param context
     *   versioning context
     * @return id of snapshot
     */
    @NonUIThread
    public static ID<POType.Snapshot> getSnapshotId(VersioningContext context)
    {
        try
        {
            // A Snapshot context answers without a database read; only BranchTip needs the branch
            // loaded.
            if (context.getType().equals(VersioningContext.Type.Snapshot))
            {
                return context.getSnapshotId();
            }
            else if (context.getType().equals(VersioningContext.Type.BranchTip))
            {
                Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId(), false);
                // This is the tip at call time, so repeated calls for the same BranchTip context
                // can return different ids.
                return branch.getTipSnapshotId();
            }
            else
            {
                // Other context types have no snapshot to report and are rejected.
                throw new IllegalArgumentException("Invalid VersioningContext type: " + context.getType());
            }
        }
        catch (AlraNoException e)
        {
            throw new RuntimeException("Could not get snapshot ID from VersioningContext", e);
        }
    }

}
