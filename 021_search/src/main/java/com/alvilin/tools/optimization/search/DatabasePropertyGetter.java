package com.alvilin.tools.optimization.search;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the database connection settings of the search optimization tools: the keys dbdriver,
 * dburl, dbuser and dbpassword, from system properties or else from the resource bundle named by
 * the resourceBundleName system property ("SearchOptimization" by default).
 */
public class DatabasePropertyGetter {
    private String driver;
    private String dbUrl;
    private String username;
    private String password;

    public String getDriver() {
        return driver;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Reads the settings.
     *
     * @return this getter, filled
     */
    public DatabasePropertyGetter invoke() {
        ResourceBundle bundle = null;
        try {
            // A missing bundle is tolerated, since every key may still come from a system
            // property.
            bundle = ResourceBundle.getBundle(System.getProperty("resourceBundleName", "SearchOptimization"));
        } catch (MissingResourceException e) {
            // settings come from system properties only
        }
        // The first missing key throws, and the fields read before it stay set.
        driver = get(bundle, "dbdriver");
        dbUrl = get(bundle, "dburl");
        username = get(bundle, "dbuser");
        password = get(bundle, "dbpassword");
        return this;
    }

    private static String get(ResourceBundle bundle, String key) {
        // A system property wins over the bundle and is used untrimmed. Only bundle values are
        // trimmed.
        String value = System.getProperty(key);
        // containsKey avoids the MissingResourceException that getString throws for an absent key.
        if (value == null && bundle != null && bundle.containsKey(key)) {
            value = bundle.getString(key).trim();
        }
        if (value == null) {
            throw new IllegalStateException("The database setting " + key + " is missing");
        }
        return value;
    }
}
