package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * A parameter of the request is not valid. Argument: the parameter name.
 */
public class InvalidParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidParameterException(Object[] args) {
        // Quotes are doubled because MessageFormat treats a single quote as an escape.
        super(MessageFormat.format("The parameter ''{0}'' is not valid.", args));
    }
}
