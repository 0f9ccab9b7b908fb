/*
 * Holds the array of task statuses. The getter returns the stored array itself, so edits to its
 * elements show here.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class TaskStatusesConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private TaskStatusConfig[] taskStatus;

    public TaskStatusConfig[] getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatusConfig[] taskStatus) {
        this.taskStatus = taskStatus;
    }
}
