package com.alvilin.client;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Locale of the signed-in user, for texts shown to that user (localized names, descriptions and
 * messages).
 */
public final class LocaleUtils {

    private static final String CLASS_NAME = LocaleUtils.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private LocaleUtils() {
    }

    /**
     * The locale of the current user's preferences, read on every call so that a changed preference
     * applies at once. With no user, no preference, an unreadable value or a failed lookup it is the
     * JVM default; it never throws.
     */
    public static Locale getCurrentUserLocale() {
        Locale userLocale = null;
        try {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
            // With no current user, no preferences are read and the JVM default is used below.
            if (userId != null) {
                UserLocalePreferences localePreferences = securityDelegate.getUserLocalePreferences(userId);
                if (localePreferences != null) {
                    userLocale = UtilityAllCore.parseLocale(localePreferences.getLocale());
                }
            }
        } catch (Exception e) {
            // Logged as a warning only; the method still returns a locale.
            logger.logp(Level.WARNING, CLASS_NAME, "getCurrentUserLocale", "The user's locale could not be read", e);
        }
        // Null here covers every case above: no user, no preferences, a value parsed to null, or
        // an exception.
        if (userLocale == null) {
            userLocale = Locale.getDefault();
        }
        return userLocale;
    }
}
