package com.alvilin.core.config;

/**
 * A configuration object whose settings may change while the server runs. When the configuration
 * is reloaded, each such object is read again from the files and told so through reload().
 */
public interface ConfigDynamic {

    /**
     * Runs after the new settings are in place, so the object may read them here.
     */
    void reload();
}
