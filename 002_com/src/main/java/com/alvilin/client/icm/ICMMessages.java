package com.alvilin.client.icm;

import com.alvilin.server.core.Messages;

import java.util.Locale;

/**
 * Text of the messages about case management (ICM) integration, looked up like {@link Messages} in the
 * bundle of this class.
 */
public class ICMMessages {

    private static final String BUNDLE_NAME = "com.alvilin.client.icm.icmmessages";

    private ICMMessages() {
    }

    public static String getMessage(String key, Locale locale, Object... args) {
        // Lookup and formatting are both left to Messages, given this class's bundle name and the
        // key.
        return Messages.format(Messages.lookup(BUNDLE_NAME, key, locale), key, locale, args);
    }
}
