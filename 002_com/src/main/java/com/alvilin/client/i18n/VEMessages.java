package com.alvilin.client.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of validation errors and warnings, looked up by key in the "VEMessages" bundle and
 * formatted with the arguments. Without a locale the default locale is used; a key missing from
 * the bundle gives the key itself.
 */
public class VEMessages {

    private static final String BUNDLE_NAME = "VEMessages";

    private VEMessages() {
    }

    public static String getMessage(String key, Object... args) {
        return getMessage(key, Locale.getDefault(), args);
    }

    public static String getMessage(String key, Locale locale, Object... args) {
        Locale l = locale == null ? Locale.getDefault() : locale;
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(BUNDLE_NAME, l).getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key shows the key itself instead of a text.
            return key;
        }
        // A null argument array formats as no arguments, and single quotes in a pattern act as
        // MessageFormat quoting.
        return new MessageFormat(pattern, l).format(args == null ? new Object[0] : args);
    }
}
