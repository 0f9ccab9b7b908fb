/*
 * Adds nothing to its generated base class but a constructor that passes the owning TaskSender up
 * to it; it also declares the row a Sequence.
 */
package com.alvilin.component.tasksender.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.component.tasksender.persistence.autogen.TaskSenderFileAutoGen;

/**
 * A row of a send-task component's list.
 */
public class TaskSenderFile extends TaskSenderFileAutoGen implements Sequence {
    private static final long serialVersionUID = 1L;

    public TaskSenderFile(TaskSender parent) {
        super(parent);
    }
}
