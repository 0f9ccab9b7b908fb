package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: an id given in the request does not start with the prefix of its kind. Arguments: the kind of id, the expected prefix.
 */
public class BadRequestInvalidIDPrefixException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestInvalidIDPrefixException(Object[] args) {
        // Argument order matters: {0} is the kind of id and {1} the prefix.
        super(MessageFormat.format("The {0} ID must start with ''{1}''.", args));
    }
}
