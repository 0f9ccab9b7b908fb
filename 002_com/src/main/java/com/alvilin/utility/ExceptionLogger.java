package com.alvilin.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records exceptions that the code catches and deliberately ignores, so that they can still be seen
 * when fine logging is on.
 */
public final class ExceptionLogger {

    private static final Logger logger = Logger.getLogger(ExceptionLogger.class.getName());

    private ExceptionLogger() {
    }

    public static void ignoreException(Throwable t) {
        // The stack walk is costly, so it is done only when FINE is on.
        if (logger.isLoggable(Level.FINE)) {
            // Frame 0 is this method, so frame 1 is the method that caught and ignored the
            // exception.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            logger.logp(Level.FINE, caller.getClassName(), caller.getMethodName(), "Ignored exception", t);
        }
    }
}
