package com.alvilin.utility;

import com.alvilin.core.AlraNoException;

/**
 * Thrown when a user whose account is disabled tries to log in.
 */
public class DisabledUserException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    /**
     * The exception carries only a message, with no cause.
     */
    public DisabledUserException(String message) {
        super(message);
    }
}
