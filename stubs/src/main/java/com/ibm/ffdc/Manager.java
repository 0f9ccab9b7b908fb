// Stand-in for the application server's first-failure data capture manager; only the members this project calls. Incidents go to java.util.logging.
package com.ibm.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Manager {
    /** The failure log. */
    public static final Manager Ffdc = new Manager();

    private static final Logger logger = Logger.getLogger("com.ibm.ffdc");

    private Manager() {
    }

    /** Records an incident: the failure, the reporting object, the source and a probe id. */
    public void log(Throwable failure, Object reporter, String sourceId, String probeId) {
        logger.log(Level.WARNING, "FFDC incident at " + sourceId + " probe " + probeId + " reported by "
                + (reporter == null ? null : reporter.getClass().getName()), failure);
    }

    /** Records an incident with extra objects that describe the state at the failure. */
    public void log(Throwable failure, Object reporter, String sourceId, String probeId, Object... objects) {
        log(failure, reporter, sourceId, probeId);
        if (objects != null) {
            logger.log(Level.WARNING, "FFDC incident data at " + sourceId + " probe " + probeId + ": " + java.util.Arrays.deepToString(objects));
        }
    }
}
