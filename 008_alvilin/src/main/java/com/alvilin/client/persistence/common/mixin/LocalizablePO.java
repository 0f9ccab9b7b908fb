package com.alvilin.client.persistence.common.mixin;

import java.util.Locale;

/**
 * A persisted object whose text properties (name, description, ...) can have translations.
 */
public interface LocalizablePO {
    /** @return the translation of the property for the locale, or null if it has none */
    String getPropertyValue(String propertyName, Locale locale);
}
