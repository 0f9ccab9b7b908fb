package com.alvilin.bpd.component;

import com.alvilin.core.AlraNoException;

/**
 * Raised when a diagram component (a flow object type or a connection type) cannot be set up from
 * its configuration or cannot build its model.
 */
public class BPDComponentException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    public BPDComponentException(String message) {
        super(message);
    }

    /**
     * BPDConnectionModelFactory wraps every setup failure through this form.
     */
    public BPDComponentException(Throwable cause) {
        super(cause);
    }

    public BPDComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
