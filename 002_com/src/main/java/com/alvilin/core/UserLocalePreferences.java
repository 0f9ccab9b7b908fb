package com.alvilin.core;

import java.io.Serializable;

/**
 * A user's locale preference, as text in the form language[_country[_variant]].
 */
public class UserLocalePreferences implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String locale;

    /**
     * The text is kept as given. UtilityAllCore.parseLocale turns this form into a Locale.
     */
    public UserLocalePreferences(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
