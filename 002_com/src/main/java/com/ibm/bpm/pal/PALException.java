package com.ibm.bpm.pal;

/**
 * A failure of a process application lifecycle action. Its error tells what kind of outcome it
 * reports; a warning means the action completed with something to tell.
 */
public class PALException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The kind of outcome an exception reports.
     */
    public enum Error {
        Failure, Warning
    }

    /**
     * The constructors that take no error set Failure. The others store the given value as it is.
     */
    private final Error error;

    public PALException(String message) {
        // A message-only exception has no cause.
        this(message, null, Error.Failure);
    }

    public PALException(Throwable cause) {
        // Without a message of its own, the exception's message is the cause's toString, or null
        // for a null cause.
        this(cause, Error.Failure);
    }

    public PALException(Throwable cause, Error error) {
        super(cause);
        this.error = error;
    }

    public PALException(String message, Throwable cause, Error error) {
        super(message, cause);
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
