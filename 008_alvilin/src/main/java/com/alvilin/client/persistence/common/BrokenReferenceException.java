package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoException;

/**
 * Thrown when a reference cannot be followed: a dependency on its path leads nowhere in the context it
 * is resolved from.
 */
public class BrokenReferenceException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    public BrokenReferenceException(String msg) {
        super(msg);
    }
}
