// Stand-in for the application server's first-failure data capture filter; only the members this project calls. Incidents go to java.util.logging.
package com.ibm.ws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FFDCFilter {
    private static final Logger logger = Logger.getLogger("com.ibm.ws.ffdc");

    private FFDCFilter() {
    }

    public static void processException(Throwable failure, String sourceId, String probeId) {
        logger.log(Level.WARNING, "FFDC incident at " + sourceId + " probe " + probeId, failure);
    }
}
