package com.alvilin.core;

/**
 * Turns a throwable that is not an AlraNoException into one. The server configuration names the
 * implementation ({@code exceptionRewriter/implementation}); it needs a public no-argument
 * constructor.
 */
public interface ExceptionRewriter {

    /**
     * DefaultExceptionRewriter keeps t as the cause of the result.
     */
    AlraNoException rewrite(Throwable t);
}
