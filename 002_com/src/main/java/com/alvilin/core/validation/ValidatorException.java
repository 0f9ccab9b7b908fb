package com.alvilin.core.validation;

import com.alvilin.core.AlraNoException;

/**
 * A validator could not be built or a value could not be converted.
 */
public class ValidatorException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    public ValidatorException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause so its stack trace is reported with this one.
     */
    public ValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
