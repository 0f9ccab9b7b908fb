package com.alvilin.core.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Tells a MessageCache where its messages come from: the properties resource bundle of the given
 * base name on the class path (for example "WLEPIIMessages" reads WLEPIIMessages.properties and its
 * locale variants).
 */
public class PropertyMessageConfigurator {

    private final String baseName;

    public PropertyMessageConfigurator(String baseName) {
        this.baseName = baseName;
    }

    public String getBaseName() {
        return baseName;
    }

    /**
     * The bundle for the locale, or null when there is no bundle of this base name.
     */
    public ResourceBundle getBundle(Locale locale) {
        try {
            // The bundle is looked up through the class loader of this class. ResourceBundle falls
            // back from the locale to the default locale and then to the base bundle.
            return ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale,
                                            PropertyMessageConfigurator.class.getClassLoader());
        } catch (MissingResourceException e) {
            // Returns null instead of throwing, so MessageCache can answer null for a missing
            // message source.
            return null;
        }
    }
}
