package com.ibm.bpm.pal.commands.entities;

/**
 * The outcome of an administrative operation on one event manager task.
 */
public interface IEventManagerTaskOperationResult {

    /**
     * Why an operation on a task failed.
     */
    public enum ErrorReason {
        /** No task has the id. */
        NOT_FOUND,
        /** The task is being executed and cannot be changed. */
        TASK_EXECUTING,
        /** Any other failure; the details tell it. */
        UNEXPECTED_ERROR
    }

    String getId();

    boolean isSuccess();

    /**
     * Meaningful only when isSuccess is false; UNEXPECTED_ERROR leaves the cause to
     * getErrorDetails.
     */
    ErrorReason getErrorReason();

    String getErrorDetails();
}
