package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * The request needs a server that is a process center or a process server, and this one is neither. No arguments.
 */
public class NotWorkflowCenterOrWorkflowServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotWorkflowCenterOrWorkflowServerException(Object[] args) {
        // The pattern has no placeholders, so args is never read and may be null.
        super(MessageFormat.format("The request can only be run on a process center or a process server.", args));
    }
}
