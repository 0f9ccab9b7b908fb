package com.alvilin.utility;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Marks code with pending work, by issue number or, where there is no issue yet, by a note. The
 * marks change nothing at run time; the first time a mark is reached it is logged at FINEST level
 * with the place it was reached from, so the open items of a run can be listed.
 */
public final class ThunderdomeMarker {

    private static final Logger logger = Logger.getLogger(ThunderdomeMarker.class.getName());

    /**
     * Grows by one entry per distinct mark and place, and is never cleared.
     */
    private static final Set<String> reached = ConcurrentHashMap.newKeySet();

    private ThunderdomeMarker() {
    }

    /** Work is pending on the given issue here. */
    public static void todo(String issue) {
        mark("todo", issue);
    }

    /** Code was disabled here until the given issue is done. */
    public static void todoDisabled(String issue) {
        mark("disabled", issue);
    }

    /** Work is pending here and still needs an issue; the note says what. */
    public static void todoNeedsIssue(String note) {
        mark("needs issue", note);
    }

    private static void mark(String kind, String text) {
        // Nothing is done, not even the stack walk, unless FINEST is on.
        if (!logger.isLoggable(Level.FINEST)) {
            return;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        // The key includes the place, so the same text reached from two places is logged once for
        // each.
        if (reached.add(kind + ':' + text + '@' + caller)) {
            logger.logp(Level.FINEST, caller.getClassName(), caller.getMethodName(),
                kind + ": " + text + " (" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
        }
    }
}
