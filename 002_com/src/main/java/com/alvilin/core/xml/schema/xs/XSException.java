package com.alvilin.core.xml.schema.xs;

import com.alvilin.core.AlraNoException;

/**
 * A schema could not be loaded, or a problem reported while loading it. It is an AlraNoException,
 * so callers that report AlraNoExceptions (such as XSImporter.importXSDFile) pass it on as it is.
 */
public class XSException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    public XSException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error as the cause, as for stream errors while reading a schema.
     */
    public XSException(String message, Throwable cause) {
        super(message, cause);
    }
}
