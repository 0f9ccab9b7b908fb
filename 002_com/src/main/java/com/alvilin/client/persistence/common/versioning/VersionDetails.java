/*
 * Loads the snapshot, branch and project behind a versioning context and keeps their details in
 * one object whose fields are all final. The static get method chooses the lookup order by context
 * type, then hands the three loaded objects to the private constructor, which reads every field
 * once. The getters only return those stored values, so the object shows the state as it was when
 * get ran. Persistence failures surface as an unchecked RuntimeException.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;

/**
 * Project, branch and snapshot details of a versioning context.
 */
public class VersionDetails
{
    /**
     * Fields are grouped by where they come from: project, branch, then snapshot. Each group is
     * filled from the matching object in the constructor.
     */
    private final ID<POType.Project> projectId;
    private final String projectName;
    private final String projectDescription;

    private final String shortName;
    private final boolean isBranchingEnabled;
    private final boolean isToolkit;
    private final boolean isImmutable;
    private final boolean isHidden;
    private final boolean isSystem;
    private final boolean isSystemData;
    private final boolean isSystemGovernance;    

    private final ID<POType.Branch> branchId;
    private final String branchName;
    private final String branchAcronym;
    private final String branchDescription;    

    private final ID<POType.Snapshot> snapshotId;
    private final long snapshotSeqNum;
    private final String snapshotName;
    private final String snapshotAcronym;

    /**
     * Comes from the snapshot's original creation date, not from the time this object was built.
     */
    private final Timestamp originalSnapshotCreationDate;
    private final String snapshotDescription;
    
    /**
     * Expects all three objects to be non-null and to belong together: the branch is the
     * snapshot's branch and the project is the branch's project. get makes sure of this by
     * deriving each one from the one before.
     */
    private VersionDetails(Snapshot snapshot, Branch branch, Project project)
    {
        this.projectId = project.getId();
        this.projectName = project.getName();
        this.projectDescription = project.getRichDescription();
        this.shortName = project.getShortName();
        this.isToolkit = project.getIsToolkit();
        this.isBranchingEnabled = project.getIsBranchingEnabled();
        this.isImmutable = project.getIsImmutable();
        this.isHidden = project.getIsHidden();
        this.isSystem = project.getIsSystem();
        this.isSystemData = project.isSystemData();
        this.isSystemGovernance = project.isSystemGovernance();

        this.branchId = branch.getId();
        this.branchName = branch.getName();
        this.branchAcronym = branch.getAcronym();
        this.branchDescription = branch.getRichDescription();

        this.snapshotId = snapshot.getId();
        this.snapshotName = snapshot.getName();
        this.snapshotAcronym = snapshot.getAcronym();
        this.snapshotSeqNum = snapshot.getSeqNum();
        this.originalSnapshotCreationDate = snapshot.getOrigCreatedOn();
        this.snapshotDescription = snapshot.getRichDescription();
    }

    public static VersionDetails get(VersioningContext context) throws RuntimeException
    {
        try
        {
            Snapshot snapshot;
            Branch branch;
            // Only Snapshot and BranchTip contexts are handled. The type decides which object is
            // looked up first, because each one supplies the key for the next.
            if (context.getType().equals(VersioningContext.Type.Snapshot))
            {
                // A Snapshot context already holds the snapshot id, so the branch id has to be
                // read from the loaded snapshot.
                snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId(), false);
                branch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId(), false);
            }
            else if (context.getType().equals(VersioningContext.Type.BranchTip))
            {
                // A BranchTip context holds only a branch id. The snapshot is whatever tip that
                // branch points to at load time, so two calls can give different snapshot details
                // for the same context.
                branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId(), false);
                snapshot = SnapshotFactory.getInstance().findByPrimaryKey(branch.getTipSnapshotId(), false);
            }
            else
            {
                // IllegalArgumentException is unchecked and is not an AlraNoException, so it
                // passes straight through the catch below to the caller.
                throw new IllegalArgumentException("Invalid VersioningContext type: " + context.getType());
            }

            // Both paths lead here with a loaded branch, so the project is always found through
            // the branch's project id.
            Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());

            return new VersionDetails(snapshot, branch, project);
        }
        catch (AlraNoException e)
        {
            // Checked persistence failures are wrapped so that callers only ever see unchecked
            // exceptions. The context is added in its external string form to help diagnosis.
            throw new RuntimeException("Could not load version details, context=" + VersioningContext.toExternalString(context), e);
        }
    }

    public ID<POType.Branch> getBranchId()
    {
        return this.branchId;
    }

    public String getBranchName()
    {
        return this.branchName;
    }

    public String getBranchAcronym()
    {
        return this.branchAcronym;
    }

    public boolean isBranchingEnabled()
    {
        return this.isBranchingEnabled;
    }

    public boolean isToolkit()
    {
        return this.isToolkit;
    }

    public ID<POType.Project> getProjectId()
    {
        return this.projectId;
    }

    public String getProjectName()
    {
        return this.projectName;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return this.snapshotId;
    }

    public String getSnapshotName()
    {
        return this.snapshotName;
    }

    public String getSnapshotAcronym()
    {
        return this.snapshotAcronym;
    }

    public boolean isImmutable()
    {
        return this.isImmutable;
    }

    public String getShortName() 
    {
        return this.shortName;
    }
    
    public boolean isHidden()
    {
        return this.isHidden;        
    }
 
    public boolean isSystem()
    {
        return this.isSystem;
    }

    public boolean isSystemData()
    {
        return this.isSystemData;
    }

    public boolean isSystemGovernance()
    {
        return this.isSystemGovernance;
    }

    public Timestamp getOriginalSnapshotCreationDate()
    {
        return this.originalSnapshotCreationDate;
    }

    public String getBranchDescription()
    {
        return this.branchDescription;
    }

    public String getProjectDescription()
    {
        return this.projectDescription;
    }

    public String getSnapshotDescription()
    {
        return this.snapshotDescription;
    }

    /**
     * Taken from the snapshot chosen in get. For a BranchTip context this is the tip snapshot's
     * sequence number at load time.
     */
    public long getSnapshotSeqNum()
    {
        return this.snapshotSeqNum;
    }

}
