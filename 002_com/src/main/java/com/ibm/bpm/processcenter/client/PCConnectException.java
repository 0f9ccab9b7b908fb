package com.ibm.bpm.processcenter.client;

import com.alvilin.core.AlraNoException;

/**
 * Raised when a remote process center cannot be reached; keeps the URL that was called for the
 * caller.
 */
public class PCConnectException extends AlraNoException {
    private static final long serialVersionUID = 1L;
    /**
     * The constructor does not set it; it stays null until the catcher records the URL it called.
     */
    private String url = null;

    public PCConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
