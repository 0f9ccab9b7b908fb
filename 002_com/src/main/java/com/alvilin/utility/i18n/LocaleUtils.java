package com.alvilin.utility.i18n;

import java.util.Locale;

/**
 * Locale constants.
 */
public final class LocaleUtils {

    /** The locale whose texts are used when none exist for the requested locale. */
    public static final Locale FALLBACK_LOCALE = Locale.ENGLISH;

    /**
     * Constants only; the private constructor prevents instances.
     */
    private LocaleUtils() {
    }
}
