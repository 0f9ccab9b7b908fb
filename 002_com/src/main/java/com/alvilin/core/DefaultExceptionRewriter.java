package com.alvilin.core;

/**
 * The exception rewriter the shipped configuration names: wraps the throwable, keeping its
 * message (or its description when it has none) and the throwable as cause.
 */
public class DefaultExceptionRewriter implements ExceptionRewriter {

    public AlraNoException rewrite(Throwable t) {
        // A throwable with no message, such as a bare NullPointerException, falls back to
        // toString, which gives its class name.
        String message = t.getMessage() != null ? t.getMessage() : t.toString();
        return new AlraNoException(message, t);
    }
}
