package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/**
 * Raised by the business delegates. Whatever fails on the way to a service (lookup, transport,
 * the service itself) reaches the caller as this type, with the original failure as its cause.
 */
public class BusinessDelegateException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    public BusinessDelegateException(String message) {
        super(message);
    }

    public BusinessDelegateException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Outside this package and its subclasses, causes are wrapped through
     * asBusinessDelegateException, which never wraps one of these twice.
     */
    protected BusinessDelegateException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns t itself when it already is a BusinessDelegateException; else wraps it. Wrappers
     * that only carry the real failure (reflection, privileged actions) are unwrapped first.
     */
    public static BusinessDelegateException asBusinessDelegateException(Throwable t) {
        // This loops so that nested wrappers all peel off. A wrapper with a null cause stops the
        // loop and is wrapped itself.
        while ((t instanceof java.lang.reflect.InvocationTargetException || t instanceof java.security.PrivilegedActionException
                || t instanceof java.lang.reflect.UndeclaredThrowableException) && t.getCause() != null) {
            t = t.getCause();
        }
        if (t instanceof BusinessDelegateException) {
            return (BusinessDelegateException) t;
        }
        return new BusinessDelegateException(t);
    }
}
