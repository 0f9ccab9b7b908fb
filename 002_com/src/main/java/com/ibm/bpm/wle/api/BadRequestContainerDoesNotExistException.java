package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * Bad request: the container (process app or toolkit) named in the request does not exist. Argument: the container acronym.
 */
public class BadRequestContainerDoesNotExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadRequestContainerDoesNotExistException(Object[] args) {
        // Extra array elements are ignored, and a null array leaves {0} printed as it is.
        super(MessageFormat.format("The container ''{0}'' does not exist.", args));
    }
}
