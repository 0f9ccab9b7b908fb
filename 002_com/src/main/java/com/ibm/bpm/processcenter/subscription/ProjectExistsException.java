package com.ibm.bpm.processcenter.subscription;

import com.alvilin.core.AlraNoException;

/**
 * Raised when a subscribed project cannot be brought in because a project of that name already
 * exists locally.
 */
public class ProjectExistsException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    /**
     * Message only, with no cause: the clash is detected here, not raised by another failure.
     */
    public ProjectExistsException(String message) {
        super(message);
    }
}
