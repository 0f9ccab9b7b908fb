package com.ibm.bpm.pal.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the messages, looked up by key in the bundle "com.ibm.bpm.pal.util.messages" and
 * formatted with the arguments. A key that the bundle does not hold gives the key itself,
 * followed by the arguments.
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.ibm.bpm.pal.util.messages";

    public static String getMessage(String key, Object... args) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key gives the key and each argument after a space, for example
            // "KEY 1 a".
            StringBuilder text = new StringBuilder(key);
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
            return text.toString();
        }
        // With no arguments the pattern is returned raw, so MessageFormat quoting is not applied:
        // "it''s" stays doubled.
        return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }
}
