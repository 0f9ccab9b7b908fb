package com.alvilin.core;

/**
 * A unit of work that returns a value and may throw the given checked exception type.
 */
public interface AlraNoCallable<V, E extends Exception> {

    /**
     * E lets callers declare the exact checked exception the work may throw.
     */
    V call() throws E;
}
