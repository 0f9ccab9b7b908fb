package com.alvilin.server.core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Text of the server's messages, looked up by key in the bundle of this class and formatted with
 * the arguments. A key missing from the bundle gives the key itself, followed by the arguments.
 * Messages given as a major and minor part use the key "major.minor".
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.alvilin.server.core.messages";

    private Messages() {
    }

    public static String getMessage(String key, Object... args) {
        return getMessage(key, Locale.getDefault(), args);
    }

    public static String getMessage(String key, Locale locale, Object... args) {
        // A missing key makes lookup return null, which format turns into the key followed by the
        // arguments.
        return format(lookup(BUNDLE_NAME, key, locale), key, locale, args);
    }

    public static String getMessage(String major, String minor, Object[] args) {
        return getMessage(major + "." + minor, Locale.getDefault(), args);
    }

    public static String getMessage(Locale locale, String major, String minor, Object[] args) {
        return getMessage(major + "." + minor, locale, args);
    }

    /** The pattern of key in the named bundle, or null when there is none. */
    public static String lookup(String bundleName, String key, Locale locale) {
        try {
            // A null locale falls back to the default one.
            return ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public static String format(String pattern, String key, Locale locale, Object[] args) {
        if (pattern == null) {
            // E.g. key "a.b" with arguments 1 and "x" gives "a.b 1 x".
            StringBuilder text = new StringBuilder(String.valueOf(key));
            if (args != null) {
                for (Object arg : args) {
                    text.append(' ').append(arg);
                }
            }
            return text.toString();
        }
        // Without arguments the pattern is returned unformatted, so quotes and braces in it stay
        // as written.
        if (args == null || args.length == 0) {
            return pattern;
        }
        MessageFormat format = new MessageFormat(pattern, locale == null ? Locale.getDefault() : locale);
        return format.format(args);
    }
}
