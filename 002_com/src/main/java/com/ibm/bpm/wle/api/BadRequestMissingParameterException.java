package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: a required parameter of the request is missing or empty. Argument: the value given.
 */
public class BadRequestMissingParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestMissingParameterException(Object[] args) {
        // {0} is the value that was given, not the parameter name; null prints as null.
        super(MessageFormat.format("A required parameter is missing or empty: ''{0}''.", args));
    }
}
