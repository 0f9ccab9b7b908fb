package com.alvilin.organization.util;

/**
 * Holds the OrganizationHelper of the process: the last one set wins.
 */
public final class OrganizationHelperRegistry {

    /**
     * Both accessors lock the class, so a helper set on one thread is seen by the others.
     */
    private static OrganizationHelper organizationHelper;

    private OrganizationHelperRegistry() {
    }

    public static synchronized void setOrganizationHelper(OrganizationHelper helper) {
        organizationHelper = helper;
    }

    /**
     * The helper set, or null while none is.
     */
    public static synchronized OrganizationHelper getOrganizationHelper() {
        return organizationHelper;
    }
}
