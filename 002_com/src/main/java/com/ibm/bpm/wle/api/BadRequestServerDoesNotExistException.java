package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: the server named in the request does not exist. Argument: the server name.
 */
public class BadRequestServerDoesNotExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestServerDoesNotExistException(Object[] args) {
        // A number argument gets grouping, so 1234 prints as 1,234 in an English locale.
        super(MessageFormat.format("The server ''{0}'' does not exist.", args));
    }
}
