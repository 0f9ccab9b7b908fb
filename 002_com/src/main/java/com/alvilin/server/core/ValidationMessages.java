package com.alvilin.server.core;

import java.util.Locale;

/**
 * Text of the validation messages, looked up like {@link Messages} in the bundle of this class.
 */
public class ValidationMessages {

    private static final String BUNDLE_NAME = "com.alvilin.server.core.validationmessages";

    private ValidationMessages() {
    }

    public static String getMessage(String key, Locale locale, Object... args) {
        // Same fallback as Messages: a missing key gives the key followed by the arguments.
        return Messages.format(Messages.lookup(BUNDLE_NAME, key, locale), key, locale, args);
    }
}
