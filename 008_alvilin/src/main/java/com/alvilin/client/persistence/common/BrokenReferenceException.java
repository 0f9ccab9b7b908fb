package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * Thrown when a reference cannot be followed: a dependency on its path leads nowhere in the context it
 * is resolved from. Unchecked: most callers resolve references that are known to be good.
 */
public class BrokenReferenceException extends AlraNoRuntimeException {
    /**
     * The message is the only detail kept; there is no cause or ID field.
     */
    private static final long serialVersionUID = 1L;

    public BrokenReferenceException(String msg) {
        super(msg);
    }
}
