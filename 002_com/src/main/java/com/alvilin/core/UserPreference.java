package com.alvilin.core;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Preferences of the calling user passed along with server requests; dates are shown in the
 * user's time zone.
 */
public class UserPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TimeZone timeZone;

    public UserPreference(TimeZone timeZone) {
        // Null takes the JVM default zone at construction, so getTimeZone never returns null.
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
