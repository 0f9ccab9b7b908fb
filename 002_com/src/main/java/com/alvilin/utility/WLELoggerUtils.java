package com.alvilin.utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logging by message key: the key is looked up in the logger's resource bundle and the text is
 * formatted with the parameters (MessageFormat). A key that the bundle lacks stands for itself.
 */
public final class WLELoggerUtils {

    private WLELoggerUtils() {
    }

    public static void logError(Logger logger, String key, Object[] params, Throwable t) {
        log(logger, Level.SEVERE, key, params, t);
    }

    public static void logWarning(Logger logger, String key, Object[] params, Throwable t) {
        log(logger, Level.WARNING, key, params, t);
    }

    /**
     * The text of the message key in the logger's resource bundle, formatted with the parameters.
     */
    public static String getMessage(Logger logger, String key, Object... params) {
        // The key itself is the pattern when there is no bundle or the bundle lacks the key.
        String pattern = key;
        ResourceBundle bundle = logger == null ? null : findBundle(logger);
        if (bundle != null && key != null) {
            try {
                pattern = bundle.getString(key);
            } catch (MissingResourceException e) {
                pattern = key;
            }
        }
        // Without parameters the pattern is returned unformatted, so quotes and braces in it stay
        // as written.
        if (pattern == null || params == null || params.length == 0) {
            return pattern;
        }
        try {
            return MessageFormat.format(pattern, params);
        } catch (IllegalArgumentException e) {
            // A malformed pattern is returned as it stands rather than failing the caller.
            return pattern;
        }
    }

    private static ResourceBundle findBundle(Logger logger) {
        // Walks up the parents, so a bundle set on an ancestor logger applies.
        for (Logger l = logger; l != null; l = l.getParent()) {
            if (l.getResourceBundle() != null) {
                return l.getResourceBundle();
            }
        }
        return null;
    }

    private static void log(Logger logger, Level level, String key, Object[] params, Throwable t) {
        // Checked first so that no record is built and no stack is walked for discarded levels.
        if (!logger.isLoggable(level)) {
            return;
        }
        // The key is the message; formatters look it up in the record's bundle and fill in the
        // parameters.
        LogRecord record = new LogRecord(level, key);
        record.setLoggerName(logger.getName());
        record.setParameters(params);
        record.setThrown(t);
        ResourceBundle bundle = findBundle(logger);
        if (bundle != null) {
            record.setResourceBundle(bundle);
            record.setResourceBundleName(bundle.getBaseBundleName());
        }
        // The caller is the first frame outside this class.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            // Left unset, the record would infer its source and name this class instead of the
            // caller.
            if (!frame.getClassName().equals(WLELoggerUtils.class.getName())) {
                record.setSourceClassName(frame.getClassName());
                record.setSourceMethodName(frame.getMethodName());
                break;
            }
        }
        logger.log(record);
    }
}
