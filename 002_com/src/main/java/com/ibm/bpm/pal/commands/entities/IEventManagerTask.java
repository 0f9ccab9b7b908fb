package com.ibm.bpm.pal.commands.entities;

import java.util.Calendar;

/**
 * A task of the event manager (the server's scheduler) as the administrative commands show it.
 */
public interface IEventManagerTask {

    /**
     * The states of a scheduled task.
     */
    public enum EventManagerTaskState {
        /**
         * A task that is EXECUTING cannot be changed; operations on it fail with TASK_EXECUTING.
         */
        SCHEDULED, ACQUIRED, EXECUTING, BLACKED_OUT
    }

    String getId();

    String getArguments();

    String getDescription();

    String getJobQueue();

    Calendar getScheduledTime();

    EventManagerTaskState getState();
}
