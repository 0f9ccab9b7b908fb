package com.alvilin.core;

/**
 * A unit of work without result that may throw an AlraNoException.
 */
public interface AlraNoRunnable {

    /**
     * Unlike Runnable, run may throw the checked AlraNoException.
     */
    void run() throws AlraNoException;
}
