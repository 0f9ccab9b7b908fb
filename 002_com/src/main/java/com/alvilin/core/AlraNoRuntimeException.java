package com.alvilin.core;

import com.alvilin.server.core.Messages;

/**
 * Unchecked counterpart of AlraNoException: carries a literal message or a message key with
 * arguments, resolved through the server messages when the exception is built.
 */
public class AlraNoRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Key and arguments stay null unless the key constructor was used.
     */
    protected String messageKey = null;
    protected Object[] args = null;

    public AlraNoRuntimeException() {
    }

    public AlraNoRuntimeException(String message) {
        super(message);
    }

    public AlraNoRuntimeException(String message, Throwable nestedException) {
        super(message, ExceptionHandler.ensureSerializable(nestedException));
    }

    /**
     * The key is resolved to text now; key and arguments are kept for later lookups.
     */
    public AlraNoRuntimeException(String messageKey, Object[] args) {
        // The text is fixed here, so getMessage does not follow a later change to the messages.
        super(Messages.getMessage(messageKey, args));
        this.messageKey = messageKey;
        this.args = args;
    }

    protected AlraNoRuntimeException(Throwable nestedException) {
        // Takes over the cause's message; a null cause gives a null message.
        super(nestedException == null ? null : nestedException.getMessage(),
              ExceptionHandler.ensureSerializable(nestedException));
    }

    /**
     * Returns the same object when it already is an AlraNoRuntimeException, else wraps it.
     */
    public static AlraNoRuntimeException asAlraNoRuntimeException(Throwable t) {
        if (t instanceof AlraNoRuntimeException) {
            // Returned as is, so its message key and arguments are kept rather than nested in a
            // new exception.
            return (AlraNoRuntimeException) t;
        }
        return new AlraNoRuntimeException(t);
    }

    public String getMessageKey() {
        return messageKey;
    }
}
