package com.alvilin.client.ae;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The designer's message bundles. Each bundle is a properties bundle named by its base name (for
 * example "com.alvilin.client.ae.library.messages"); a null name gives the designer's default
 * bundle. One instance is kept per bundle name.
 */
public class I18nMessages
{
    private static final Logger logger = Logger.getLogger(I18nMessages.class);

    /** The bundle used when no bundle name is given. */
    private static final String DEFAULT_BUNDLE = "com.alvilin.client.ae.messages";

    /**
     * Only read and written inside the synchronized getI18nMessages. A bundle that failed to load
     * is cached too, so it is not retried and its keys come back as they are.
     */
    private static final Map<String, I18nMessages> instances = new HashMap<String, I18nMessages>();

    private final ResourceBundle resourceBundle;

    private I18nMessages(String bundleName)
    {
        ResourceBundle rb = null;
        try
        {
            // The bundle is looked up through this class's loader, so it must be on the designer's
            // class path.
            rb = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), I18nMessages.class.getClassLoader());
        }
        catch (MissingResourceException e)
        {
            logger.error("Could not load resource bundle " + bundleName, e);
        }
        // Null when loading failed; getString then returns every key unchanged.
        resourceBundle = rb;
    }

    /**
     * Returns the messages of the named bundle, loading it on first use.
     *
     * @param bundleName the base name of the properties bundle, or null for the default bundle
     */
    public static synchronized I18nMessages getI18nMessages(String bundleName)
    {
        // Null and the explicit default name share one cached instance.
        String name = (bundleName == null) ? DEFAULT_BUNDLE : bundleName;
        I18nMessages messages = instances.get(name);
        if (messages == null)
        {
            messages = new I18nMessages(name);
            instances.put(name, messages);
        }
        return messages;
    }

    /**
     * Returns the text for the key; a key that the bundle lacks (or a bundle that did not load)
     * gives the key itself.
     */
    public String getString(String key)
    {
        if (resourceBundle == null)
        {
            return key;
        }
        try
        {
            return resourceBundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            logger.debug("Resource not found: " + key);
            return key;
        }
    }
}
