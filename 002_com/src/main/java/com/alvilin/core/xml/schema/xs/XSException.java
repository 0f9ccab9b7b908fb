package com.alvilin.core.xml.schema.xs;

/**
 * A schema could not be loaded, or a problem reported while loading it.
 */
public class XSException extends Exception {

    private static final long serialVersionUID = 1L;

    public XSException(String message) {
        super(message);
    }

    public XSException(String message, Throwable cause) {
        super(message, cause);
    }
}
