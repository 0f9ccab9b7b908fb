package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * A mandatory parameter of the request is missing. Argument: the parameter name.
 */
public class MandatoryParameterMissingException extends Exception {
    private static final long serialVersionUID = 1L;

    public MandatoryParameterMissingException(Object[] args) {
        // Only {0} is used, and further array elements are ignored.
        super(MessageFormat.format("The mandatory parameter ''{0}'' is missing.", args));
    }
}
