package com.alvilin.utility;

/**
 * The application server that the product's server runs on, as named by the system property
 * alrano.applicationServerPlatform (for the client, set in its ini file).
 */
public enum ApplicationServerPlatform {

    WEBSPHERE61,
    JBOSS405,
    /** The property names no known platform. */
    UNKNOWN;

    public static final String PROPERTY_NAME = "alrano.applicationServerPlatform";

    /** The platform when the property is not set. */
    public static final ApplicationServerPlatform DEFAULT = WEBSPHERE61;

    /**
     * The platform named by the system property, ignoring case and surrounding blanks; DEFAULT when
     * the property is not set, UNKNOWN when it names no known platform.
     */
    public static ApplicationServerPlatform valueOfFromProperty() {
        String value = System.getProperty(PROPERTY_NAME);
        // A blank value counts the same as an unset one.
        if (value == null || value.trim().length() == 0) {
            return DEFAULT;
        }
        value = value.trim();
        for (ApplicationServerPlatform platform : values()) {
            // UNKNOWN is skipped, so it comes only from the fallback. For example, " jboss405 "
            // gives JBOSS405.
            if (platform != UNKNOWN && platform.name().equalsIgnoreCase(value)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
