package com.gartaro.java.util.concurrent.locks;

/**
 * The project's read-write lock: a reentrant, non-fair lock whose read lock is shared and whose
 * write lock is exclusive.
 */
public class ReentrantReadWriteLock extends java.util.concurrent.locks.ReentrantReadWriteLock {

    private static final long serialVersionUID = 1L;

    /**
     * The superclass's no-argument constructor makes the lock non-fair.
     */
    public ReentrantReadWriteLock() {
        super();
    }
}
