package com.alvilin.client.delegate.common;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * A service could not be found or its bean not created (naming, create or remote failure).
 */
public class ServiceLocatorException extends BusinessDelegateException {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps naming and login failures; the cause is kept for the caller.
     */
    public ServiceLocatorException(Throwable cause) {
        super(cause);
    }

    /**
     * For failures with no underlying exception.
     */
    public ServiceLocatorException(String message) {
        super(message);
    }
}
