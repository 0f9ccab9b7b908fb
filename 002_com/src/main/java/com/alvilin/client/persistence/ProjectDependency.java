package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectDependencyAutoGen;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Persistable class.  Represents one project that a toolkit is dependent on
 *
 */
public class ProjectDependency extends ProjectDependencyAutoGen {
    // Cached target snapshot; loaded lazily by getSnapshot when not set.
    private transient Snapshot targetSnapshot = null;

    /**
     * sets the target snapshot for this dependency
     * @param snapshot     the target snapshot
     * @throws AlraNoException
     */
    public void setTargetSnapshot( Snapshot snapshot ) throws AlraNoException {
        // The snapshot is cached before any lookup, so a later getSnapshot call needs no fetch
        // even if the project lookup below throws.
        targetSnapshot = snapshot;
        // setTarget also updates the target snapshot id, keeping the id and the context
        // consistent.
        setTarget(VersioningContext.forSnapshot(snapshot.getId()));
        // The dependency takes its name from the target project's short name, not from the
        // snapshot's name.
        String shortName = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getShortName();
        setName(shortName);
        setLatestSnapshotSeqNum(snapshot.getSeqNum());
    }

    /** Called when the target context is set
     * on the ProjectDependency so that the
     * targetSnapshotID is kept in sync w/
     * what the target context is.
     */
    @Override
    public void setTarget(VersioningContext newValue) {
        super.setTarget(newValue);
        // newValue must not be null, because its snapshot id is read right away.
        setTargetSnapshotId(newValue.getSnapshotId());
    }

    public boolean isTargetSystemData() throws AlraNoException{
        // Each check compares the target project's short name exactly and case sensitively with a
        // fixed acronym.
        return isTargetToolkit( "TWSYS" );
    }

    public boolean isTargetSystemContent() throws AlraNoException {
        return isTargetToolkit( "SYSCM" );
    }

    public boolean isTargetSystemCoaches() throws AlraNoException {
        return isTargetToolkit( "SYSC" );
    }

    public boolean isTargetSharePointToolkit() throws AlraNoException {
        return isTargetToolkit( "TWFSTK" );
    }

    public boolean isTargetSystemGovernance() throws AlraNoException {
        return isTargetToolkit( "TWSYSG" );
    }

    public boolean isTargetSystemDashboards() throws AlraNoException {
        return isTargetToolkit( "SYSD" );
    }

    private boolean isTargetToolkit( String toolKitPrefix ) throws AlraNoException {
        // Every call queries the project again. Only the snapshot is cached.
        Project project = ProjectFactory.getInstance().findByPrimaryKey(getSnapshot().getProjectId());
        return toolKitPrefix.equals(project.getShortName());
    }

    /**
     * This method server the purpose of allowing lazy initialization of the
     * targetSnapshot attribute. Upon calling would be set if it has not
     * already been set to something other than null. This is an expensive
     * operation if it is not already cached.
     *
     * @return the snapshot
     * @throws AlraNoException
     */
    private Snapshot getSnapshot() throws AlraNoException
    {
        if (targetSnapshot == null) {
            // A fetch happens only while nothing is cached, and the fetched snapshot is then kept.
            // A null result is not cached, so the next call queries again.
            targetSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(getTargetSnapshotId());
        }
        return targetSnapshot;
    }

    public String getVersionName() throws AlraNoException {
        return getSnapshot().getName();
    }
}
