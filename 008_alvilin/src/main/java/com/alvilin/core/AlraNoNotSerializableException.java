package com.alvilin.core;

/**
 * Stands in for an exception that could not be serialized: it keeps only the original exception's
 * class name and message as text, so it can travel where the original cannot (see
 * ExceptionHandler.ensureSerializable).
 */
public class AlraNoNotSerializableException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    /**
     * @param msg the original exception's class name and message
     */
    public AlraNoNotSerializableException(String msg) {
        // No cause is set, so the original exception object is not referenced and only the text
        // travels.
        super(msg);
    }
}
