package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

/**
 * Selects the records that belong to a task: the narratives of the task, or the tasks that were
 * created from it (whose original task it is).
 */
public class FindByTaskFilter implements Filter {
    private static final long serialVersionUID = 1L;

    /**
     * This is the filter's one criterion and is fixed at construction. Nothing here checks it for
     * null.
     */
    private final ID<POType.Task> taskId;

    public FindByTaskFilter(ID<POType.Task> taskId) {
        this.taskId = taskId;
    }

    public ID<POType.Task> getTaskId() {
        return taskId;
    }

    public String toString() {
        return "FindByTaskFilter(taskId=" + taskId + ")";
    }
}
