package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.author.AuthoringEnvironmentConfig;

/**
 * The organization management feature (org charts) is sold separately. It is enabled only when
 * the authoring environment configuration holds a licence entry for it
 * ({@code <enabledSku>OrgManagement</enabledSku>}); without that entry, or when the configuration
 * cannot be read, the feature is off.
 */
public final class OrgManagementSKU {

    public static final String SKU = "OrgManagement";

    private OrgManagementSKU() {
    }

    public static boolean isEnabled() {
        // Only RuntimeException is caught below; an Error still propagates.
        try {
            AuthoringEnvironmentConfig config = TWConfiguration.getInstance().getAuthoringEnvironment();
            String[] skus = config == null ? null : config.getEnabledSku();
            if (skus != null) {
                for (String sku : skus) {
                    // Entries are trimmed before comparing, so " OrgManagement " matches; the
                    // match is case-sensitive.
                    if (SKU.equals(sku == null ? null : sku.trim())) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            // no readable configuration means no licence
        }
        return false;
    }

    /**
     * Throws AlraNoRuntimeException unless the feature is licensed.
     */
    public static void assertSKUEnabled() {
        // isEnabled reads the configuration on every call; nothing is cached here.
        if (!isEnabled()) {
            throw new AlraNoRuntimeException("The organization management feature (" + SKU + ") is not licensed.");
        }
    }
}
