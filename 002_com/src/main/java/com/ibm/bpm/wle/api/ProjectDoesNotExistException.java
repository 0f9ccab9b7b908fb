package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * The project (process app or toolkit) named in the request does not exist. Argument: the project id.
 */
public class ProjectDoesNotExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public ProjectDoesNotExistException(Object[] args) {
        // {0} is the project id, and a null array leaves the text {0} in the message.
        super(MessageFormat.format("The project ''{0}'' does not exist.", args));
    }
}
