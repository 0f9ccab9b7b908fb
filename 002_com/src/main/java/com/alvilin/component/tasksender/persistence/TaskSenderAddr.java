package com.alvilin.component.tasksender.persistence;

import com.alvilin.component.tasksender.persistence.autogen.TaskSenderAddrAutoGen;

/**
 * A row of a send-task component's list.
 */
public class TaskSenderAddr extends TaskSenderAddrAutoGen {
    private static final long serialVersionUID = 1L;

    /**
     * Made for one send-task component; the parent goes to the generated base.
     */
    public TaskSenderAddr(TaskSender parent) {
        super(parent);
    }
}
