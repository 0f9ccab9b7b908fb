package com.alvilin.component.common.workflow;

import com.alvilin.core.AlraNoException;

/**
 * The workflow manager cannot do what was asked (for example find the task of an execution
 * context).
 */
public class WorkflowManagerException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    public WorkflowManagerException(String message) {
        super(message);
    }

    /**
     * Keeps the failure that stopped the workflow manager as the cause.
     */
    public WorkflowManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
