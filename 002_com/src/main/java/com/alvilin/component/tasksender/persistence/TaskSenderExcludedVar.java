/*
 * Adds no fields or behaviour to its generated base class; its only constructor hands the owning
 * TaskSender to that base.
 */
package com.alvilin.component.tasksender.persistence;

import com.alvilin.component.tasksender.persistence.autogen.TaskSenderExcludedVarAutoGen;

/**
 * A row of a send-task component's list.
 */
public class TaskSenderExcludedVar extends TaskSenderExcludedVarAutoGen {
    private static final long serialVersionUID = 1L;

    public TaskSenderExcludedVar(TaskSender parent) {
        super(parent);
    }
}
