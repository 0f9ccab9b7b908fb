package com.alvilin.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells what kind of process this JVM is. The kind is fixed at start-up by system properties:
 * <ul>
 * <li>{@code alrano.environment}: one of {@link #SERVER}, {@link #PERFORMANCE_SERVER},
 * {@link #AUTHORING} or {@link #CLIENT}. Unset means the authoring environment, the designer
 * this program ships as.</li>
 * <li>{@code alrano.insideCore}: true when the code runs inside the core server module, where the
 * delegates may call the core beans in-process.</li>
 * <li>{@code alrano.skipEjbJndiLookup}: comma-separated EJB JNDI names (or {@code *}) for which a
 * server resolves the bean from the registry instead of looking it up in JNDI.</li>
 * </ul>
 */
public final class TWEnvironment {

    public static final String SERVER = "server";
    public static final String PERFORMANCE_SERVER = "performanceServer";
    public static final String AUTHORING = "authoring";
    public static final String CLIENT = "client";

    private static final String ENVIRONMENT_PROPERTY = "alrano.environment";
    private static final String INSIDE_CORE_PROPERTY = "alrano.insideCore";
    private static final String SKIP_EJB_JNDI_LOOKUP_PROPERTY = "alrano.skipEjbJndiLookup";

    private static final String environmentName;
    private static final boolean insideCore;
    private static final Set<String> skippedJndiNames;

    static {
        // An unset or blank property falls back to the authoring environment; the name is trimmed,
        // so " server " still counts as a server.
        String env = System.getProperty(ENVIRONMENT_PROPERTY);
        if (env == null || env.trim().length() == 0) {
            env = AUTHORING;
        }
        environmentName = env.trim();
        // Boolean.getBoolean is true only when the property text is "true" in any case; unset or
        // any other text gives false.
        insideCore = Boolean.getBoolean(INSIDE_CORE_PROPERTY);
        String skip = System.getProperty(SKIP_EJB_JNDI_LOOKUP_PROPERTY, "");
        skippedJndiNames = new HashSet<String>();
        // Empty entries are dropped, so "a, b,,c" gives {a, b, c}. An unset property splits to one
        // empty entry and leaves the set empty.
        for (String name : Arrays.asList(skip.split(","))) {
            if (name.trim().length() > 0) {
                skippedJndiNames.add(name.trim());
            }
        }
    }

    private TWEnvironment() {
    }

    /**
     * The name of this environment; it also selects the configuration the server hands out.
     */
    public static String getEnvironmentName() {
        return environmentName;
    }

    public static boolean isServer() {
        // The name is compared ignoring case, so "Server" is a server too.
        return SERVER.equalsIgnoreCase(environmentName);
    }

    public static boolean isPerformanceServer() {
        return PERFORMANCE_SERVER.equalsIgnoreCase(environmentName);
    }

    public static boolean isAuthoringEnvironment() {
        return AUTHORING.equalsIgnoreCase(environmentName);
    }

    /**
     * Any process that is not a server: the authoring environment and other clients.
     */
    public static boolean isClient() {
        // Any unrecognised environment name also counts as a client.
        return !isServer() && !isPerformanceServer();
    }

    /**
     * True only in a server process running the core module.
     */
    public static boolean isInsideCore() {
        // The property alone is not enough: authoring and client processes never count as inside
        // the core.
        return insideCore && (isServer() || isPerformanceServer());
    }

    public static boolean isSkipEjbJndiLookup(String jndiName) {
        // The entry "*" skips the lookup for every name.
        return skippedJndiNames.contains("*") || skippedJndiNames.contains(jndiName);
    }
}
