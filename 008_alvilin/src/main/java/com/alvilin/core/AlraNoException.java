/*
 * A checked exception whose text comes either from a literal message or from a message key or
 * major/minor pair with arguments, which Messages resolves when the exception is built. The key,
 * major, minor and args are kept so getMessage(Locale) can resolve the text again for another
 * locale. The wrapping constructors copy the message key of a wrapped AlraNoException, and
 * asAlraNoException turns any Throwable into one. Clients may attach an error code string after
 * construction.
 */
package com.alvilin.core;

import com.alvilin.server.core.Messages;

import java.util.Locale;

public class AlraNoException extends Exception {
    /**
     * The message of this exception
     */
    protected String       message     = null;

    /**
     * major message information
     */
    protected String       major       = null;

    /**
     * minor message information
     */
    protected String       minor       = null;

    /**
     * Set only by the key-based constructors or copied from a wrapped AlraNoException; args is
     * shared by the key form and the major/minor form.
     */
    protected String       messageKey  = null;
    protected Object []    args        = null;

    /**
     * Error code a client shows for this failure (for example a message code from the server's
     * reply), or null.
     */
    protected String       errorCodeString = null;

    public AlraNoException() { }

    /**
     * @param msg Message explaining the exception
     */
    public AlraNoException( String msg ) {
        super( msg );
        message = msg;
    }

    protected AlraNoException( Throwable nestedException ) {
        super( ExceptionHandler.ensureSerializable(nestedException) );

        // The key of a wrapped AlraNoException is copied so wrapping keeps it. message stays
        // null, so getMessage falls back to the cause's message.
        if (nestedException instanceof AlraNoException) {
            messageKey = ((AlraNoException) nestedException).getMessageKey();
        }
    }

    public AlraNoException( String message, Throwable nestedException ) {
        super( message, ExceptionHandler.ensureSerializable(nestedException) );
        this.message = message;

        if (nestedException instanceof AlraNoException) {
            messageKey = ((AlraNoException) nestedException).getMessageKey();
        }
    }

    /**
     * The chained constructor resolves the text once and stores it as message; major, minor and
     * args are then kept for later lookups by locale.
     */
    public AlraNoException( String major, String minor, Object[] args ) {
        this( Messages.getMessage( major, minor, args ) );
        this.major = major;
        this.minor = minor;
        this.args = args;
    }

    public AlraNoException( String messageKey, Object[] args ) {
        this( Messages.getMessage( messageKey, args ) );
        this.messageKey = messageKey;
        this.args = args;
    }

    public AlraNoException( String messageKey, Object[] args, Throwable nestedException ) {
        this( Messages.getMessage( messageKey, args ), nestedException );
        this.messageKey = messageKey;
        this.args = args;
    }

    public AlraNoException( String major, String minor, Object[] args,
            Throwable nestedException ) {
        this( Messages.getMessage( major, minor, args ), nestedException );
        this.major = major;
        this.minor = minor;
        this.args = args;
    }

    /**
     * An existing AlraNoException is returned as it is, not wrapped again. Anything else is
     * wrapped with message null, so getMessage returns the cause's message.
     */
    public static AlraNoException asAlraNoException(Throwable t) {
        if (t instanceof AlraNoException) {
            return (AlraNoException) t;
        }
        return new AlraNoException(t);
    }

    @Override
    public String getMessage() {
        if ( message == null ) {
            Throwable cause = getCause();
            if ( cause != null && cause.getMessage() != null ) {
                return cause.getMessage();
            }
            return super.getMessage();
        }
        return message;
    }

    /**
     * message is checked first, so an exception built only by wrapping has message null and
     * returns the superclass message here even if a key was copied. Otherwise a key wins over
     * major/minor. For new AlraNoException("disk full") both are null and "disk full" is returned.
     */
    public String getMessage( Locale locale ) {
        if ( message == null ) {
            return super.getMessage();
        }

        if ( messageKey != null ) {
            return Messages.getMessage( messageKey, locale, args );
        }

        if ( major == null && minor == null ) {
            return message;
        }

        return Messages.getMessage( locale, major, minor, args );
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public void setErrorCodeString(String errorCodeString) {
        this.errorCodeString = errorCodeString;
    }
}
