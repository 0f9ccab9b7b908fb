package com.alvilin.client.persistence.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The translations of the text properties of library items. A translation is keyed by the external
 * string of the item's ID and the property name, e.g. "25.1d0c....name", and is looked up in the
 * library's resource bundle for the locale (with the usual fallback from country to language). An
 * untranslated property gives null, so callers fall back to the stored value.
 */
public final class LibraryNLS {
    /** Base name of the resource bundles that hold the translations. */
    public static final String BUNDLE_NAME = "com.alvilin.client.persistence.common.library";

    private LibraryNLS() {
    }

    /** @return the translation stored under the key for the locale, or null if there is none */
    public static String getString(String key, Locale locale) {
        if (key == null)
            return null;
        try {
            // Bundles are looked up through this class's loader. A null locale falls back to the
            // JVM default locale, read on every call.
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale,
                    LibraryNLS.class.getClassLoader());
            // containsKey also searches the parent bundles, so a language-only translation serves
            // a country locale. A missing key gives null instead of MissingResourceException.
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            // Having no bundle at all for the base name also means that nothing is translated.
            return null;
        }
    }

    /** @return the translation of a property of the item with the given external id */
    public static String getProperty(String externalId, String propertyName, Locale locale) {
        if (externalId == null)
            return null;
        // e.g. id "25.<uuid>" and property "name" give the key "25.<uuid>.name".
        return getString(externalId + "." + propertyName, locale);
    }

    /** @return the translated name of the item */
    public static String getDisplayName(ID<?> id, Locale locale) {
        return getProperty(ID.toExternalString(id), "name", locale);
    }

    /** @return the translated description of the item */
    public static String getDescription(ID<?> id, Locale locale) {
        return getProperty(ID.toExternalString(id), "description", locale);
    }

    /** @return the translated description of the item in the default locale */
    public static String getDescription(ID<?> id) {
        return getDescription(id, Locale.getDefault());
    }
}
