package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Forbidden: the user is not authorized for the request. Argument: the request name.
 */
public class ForbiddenNotAuthorizedForRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    public ForbiddenNotAuthorizedForRequestException(Object[] args) {
        // The message is fixed in the constructor using the default locale's formatting.
        super(MessageFormat.format("The user is not authorized to perform the request ''{0}''.", args));
    }
}
