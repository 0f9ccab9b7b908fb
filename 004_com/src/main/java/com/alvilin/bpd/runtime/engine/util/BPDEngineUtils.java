package com.alvilin.bpd.runtime.engine.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the process engine for the texts it stores with a failed instance.
 */
public final class BPDEngineUtils {

    private BPDEngineUtils() {
    }

    /**
     * The message of the failure, or its class name when it has none, cut to at most maxChars
     * characters so that it fits its column.
     */
    public static String getErrorMessage(Throwable throwable, int maxChars) {
        // A failure without a message gives its class name, e.g. "java.lang.NullPointerException".
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
        return truncate(message, maxChars);
    }

    /**
     * The stack trace of the failure with its causes, cut to at most maxChars characters.
     */
    public static String getErrorStackTrace(Throwable throwable, int maxChars) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return truncate(writer.toString(), maxChars);
    }

    private static String truncate(String text, int maxChars) {
        // maxChars must not be negative, or substring throws. The cut counts UTF-16 chars, e.g.
        // "abcdef" with 4 gives "abcd".
        return text.length() > maxChars ? text.substring(0, maxChars) : text;
    }
}
