package com.alvilin.data;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWConstants;

import java.io.Serializable;

/**
 *
 * This class provides a summary of a BPD task instance.
 * 
 */
public class TaskInstanceSummary implements Serializable
{
    /**
     * Every field is final and set once in the constructor. The IDs and Integer may be null, since
     * nothing is checked.
     */
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";
    private static final long serialVersionUID = 1L;

    private final ID<POType.Task> taskId;
    private final ID<POType.UserGroup> taskAssignedToGroupId;
    private final ID<POType.UserGroup> taskManagersGroupId;
    private final String taskSubject;
    private final int taskStatus;
    private final ID<POType.BPDInstance> bpdInstanceId;
    /**
     * A boxed Integer, unlike taskStatus, so it can be null. toString prints "null" rather than
     * looking up a status name.
     */
    private final Integer bpdInstanceExecutionStatus;
    private final String bpdInstanceName;

    public TaskInstanceSummary(ID<POType.Task> taskId, ID<POType.UserGroup> taskAssignedToGroupId, ID<POType.UserGroup> taskManagersGroupId,
            String taskSubject, int taskStatus, ID<POType.BPDInstance> bpdInstanceId, Integer bpdInstanceExecutionStatus, String bpdInstanceName)
    {
        super();
        this.taskId = taskId;
        this.taskAssignedToGroupId = taskAssignedToGroupId;
        this.taskManagersGroupId = taskManagersGroupId;
        this.taskSubject = taskSubject;
        this.taskStatus = taskStatus;
        this.bpdInstanceId = bpdInstanceId;
        this.bpdInstanceExecutionStatus = bpdInstanceExecutionStatus;
        this.bpdInstanceName = bpdInstanceName;
    }

    /**
     * The execution status of this BPD
     * 
     * @see com.alvilin.bpd.BPDConstants#getStatusName(int)
     */
	public Integer getBpdInstanceExecutionStatus() {
		return bpdInstanceExecutionStatus;
	}
	
	/**
	 * The unique ID of the BPD instance
	 */
	public ID<POType.BPDInstance> getBpdInstanceId() {
		return bpdInstanceId;
	}

	/**
	 * The display name of the BPD instance.
	 */
	public String getBpdInstanceName() {
		return bpdInstanceName;
	}
	
	/**
	 * Returns the ID of the group that the task is assigned to
	 */
	public ID<POType.UserGroup> getTaskAssignedToGroupId() {
		return taskAssignedToGroupId;
	}
	

	/**
	 * Returns the ID of the task
	 */
	public ID<POType.Task> getTaskId() {
		return taskId;
	}


	/**	 
	 * Returns the ID of the group that is the owner/manager of the task
	 */
	public ID<POType.UserGroup> getTaskManagersGroupId() {
		return taskManagersGroupId;
	}
	

	/**
	 * get the status of the task
	 */
	public int getTaskStatus() {
		return taskStatus;
	}
	
	
	/**
	 * get the subject of the task
	 */
	public String getTaskSubject() {
		return taskSubject;
	}
	

	@Override
	public String toString() 
	{
        // The subject string goes through TWConstants.getStatusName, while taskStatus is printed
        // raw. The prefix reads "TaskSummary", not the class name.
        return "TaskSummary [taskId=" + taskId + ", taskAssignedToGroupId=" + taskAssignedToGroupId + ", taskManagersGroupId="
                + taskManagersGroupId + ", taskSubject=" + TWConstants.getStatusName(taskSubject) + ", taskStatus=" + taskStatus
                + ", bpdInstanceId=" + bpdInstanceId + ", bpdInstanceExecutionStatus="
                + (bpdInstanceExecutionStatus == null ? "null" : BPDConstants.getStatusName(bpdInstanceExecutionStatus)) + ", bpdInstanceName=" + bpdInstanceName + "]";
    }
    	
}
