package com.alvilin.server.ejb;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes a delegate's call directly on the in-process core of an EJB (used on the server when the
 * EJB's JNDI lookup is skipped), logging the call and how long it took.
 */
public class EjbCallHandler {

    /** The call to make on the core. */
    public interface EjbCallExecutor<T> {
        T execute() throws Exception;
    }

    private EjbCallHandler() {
    }

    /**
     * Runs the call and returns its result; what it throws is passed on unchanged.
     *
     * @param callName e.g. "InstanceMigrationCore.migrate", for the log
     * @param forceEjbCall whether the caller asked for an EJB call; the call is still made on the
     *            core, since no EJB is looked up here, and this is logged
     */
    public static <T> T handleEjbCallInDelegateDefault(EjbCallExecutor<T> executor, Logger logger, String callName, boolean forceEjbCall)
            throws Exception {
        // The level is checked once, so both log lines are written or neither is. A null logger
        // means no logging.
        boolean trace = logger != null && logger.isLoggable(Level.FINER);
        // Wall-clock milliseconds; the first log call is included in the measured time.
        long start = System.currentTimeMillis();
        if (trace) {
            logger.logp(Level.FINER, EjbCallHandler.class.getName(), "handleEjbCallInDelegateDefault",
                    "Calling " + callName + " on the core" + (forceEjbCall ? " although an EJB call was asked for" : ""));
        }
        try {
            return executor.execute();
        } finally {
            if (trace) {
                logger.logp(Level.FINER, EjbCallHandler.class.getName(), "handleEjbCallInDelegateDefault",
                        callName + " took " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }
}
