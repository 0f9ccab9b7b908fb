package com.alvilin.core;

/**
 * The build this code comes from, compared between client and server at login. It is the
 * implementation version of the jar holding this class; code not run from a versioned jar
 * reports {@link #DEVELOPMENT_BUILD}.
 */
public final class BuildIdentifier {

    public static final String DEVELOPMENT_BUILD = "development";

    private BuildIdentifier() {
    }

    public static String getBuildId() {
        Package p = BuildIdentifier.class.getPackage();
        String version = p == null ? null : p.getImplementationVersion();
        // Classes run from directories, or from jars without an Implementation-Version entry, have
        // no version and report "development".
        return version == null ? DEVELOPMENT_BUILD : version;
    }
}
