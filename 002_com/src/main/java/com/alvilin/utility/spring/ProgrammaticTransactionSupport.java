package com.alvilin.utility.spring;

import com.alvilin.core.AlraNoCallable;

import org.springframework.transaction.annotation.Propagation;

/**
 * Runs code with a given transaction propagation. Outside the server no transaction manager is
 * registered, so the code runs as it is.
 */
public final class ProgrammaticTransactionSupport {

    /**
     * A single shared instance with no state.
     */
    private static final ProgrammaticTransactionSupport INSTANCE = new ProgrammaticTransactionSupport();

    private ProgrammaticTransactionSupport() {
    }

    public static ProgrammaticTransactionSupport get() {
        return INSTANCE;
    }

    /**
     * Runs the callable with the propagation, e.g. NOT_SUPPORTED to run it outside the caller's
     * transaction, and returns its result; its exception is passed on.
     */
    public <T, E extends Exception> T execute(Propagation propagation, AlraNoCallable<T, E> callable) throws E {
        // The propagation is not applied here; the callable runs directly in the caller's thread
        // and context.
        return callable.call();
    }
}
