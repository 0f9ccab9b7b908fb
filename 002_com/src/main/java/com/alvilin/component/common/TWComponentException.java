package com.alvilin.component.common;

import com.alvilin.core.AlraNoException;

/**
 * AlraNoException subtype for component-level failures; each constructor passes its arguments
 * unchanged to the matching superclass constructor.
 */
public class TWComponentException extends AlraNoException {
    public TWComponentException() {
    }

    public TWComponentException(String msg) {
        super(msg);
    }

    public TWComponentException(Throwable nestedException) {
        super(nestedException);
    }

    public TWComponentException(String msg, Throwable nestedException) {
        super(msg, nestedException);
    }

    /**
     * Uses a major key and a minor key together with message arguments, in the same form the
     * superclass accepts.
     */
    public TWComponentException(String major, String minor, Object[] args) {
        super(major, minor, args);
    }

    public TWComponentException(String messageKey, Object[] args) {
        super(messageKey, args);
    }
}
