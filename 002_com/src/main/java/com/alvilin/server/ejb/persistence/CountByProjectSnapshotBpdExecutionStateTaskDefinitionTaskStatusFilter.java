package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Criteria for a count query narrowed by project, snapshot, BPD, instance execution state and
 * optionally task definition and status.
 */
public class CountByProjectSnapshotBpdExecutionStateTaskDefinitionTaskStatusFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    public static final String COPYRIGHT =
        "(c) Copyright Acme Software 2014.";

    private ID<POType.Project> projectId;
    private ID<POType.Snapshot> snapshotId;
    private ID<POType.BPD> bpdId;
    private Integer instanceExecutionState;
    private String taskDefinitionId;
    private Integer taskStatus;

    /**
     * @param projectId The ID of the process app
     * @param snapshotId The ID of the snapshot
     * @param bpdId The ID of the BPD
     * @param instanceExecutionState The execution state
     */
    public CountByProjectSnapshotBpdExecutionStateTaskDefinitionTaskStatusFilter(final ID<POType.Project> projectId,
                                                               final ID<POType.Snapshot> snapshotId,
                                                               final ID<POType.BPD> bpdId,
                                                               final Integer instanceExecutionState)
    {
        this.projectId = projectId;
        this.snapshotId = snapshotId;
        this.bpdId = bpdId;
        this.instanceExecutionState = instanceExecutionState;
    }

    /**
     * @param projectId The ID of the process app
     * @param snapshotId The ID of the snapshot
     * @param bpdId The ID of the BPD
     * @param instanceExecutionState The execution state
     * @param taskDefinitionId The task definition ID.
     * @param taskStatus The task status
     */
    public CountByProjectSnapshotBpdExecutionStateTaskDefinitionTaskStatusFilter(final ID<POType.Project> projectId,
                                                               final ID<POType.Snapshot> snapshotId,
                                                               final ID<POType.BPD> bpdId,
                                                               final Integer instanceExecutionState,
                                                               final String taskDefinitionId,
                                                               final Integer taskStatus)
    {
        this.projectId = projectId;
        this.snapshotId = snapshotId;
        this.bpdId = bpdId;
        this.instanceExecutionState = instanceExecutionState;
        this.taskDefinitionId = taskDefinitionId;
        this.taskStatus = taskStatus;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public ID<POType.BPD> getBpdId()
    {
        return bpdId;
    }

    public Integer getInstanceExecutionState()
    {
        return instanceExecutionState;
    }

    public String getTaskDefinitionId()
    {
        return taskDefinitionId;
    }

    public Integer getTaskStatus()
    {
        return taskStatus;
    }
}
