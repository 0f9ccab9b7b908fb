package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: the branch named in the request does not exist. Argument: the branch acronym.
 */
public class BadRequestBranchDoesNotExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestBranchDoesNotExistException(Object[] args) {
        // In MessageFormat '' prints one quote; a single quote would stop {0} being filled in.
        super(MessageFormat.format("The branch ''{0}'' does not exist.", args));
    }
}
