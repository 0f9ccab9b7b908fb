/*
 * Chain of version migration steps. Each step reports the version it handles through dealwith,
 * says whether it applies through shouldExecute, and links to the next step through later. The
 * static migrate builds the chain, which here holds only the 8100 step with no later link. The
 * scan therefore either stops on that step or ends at null and returns false. The run phase then
 * feeds each step's laterParams to the next step.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.alvilin.client.persistence.ExtendedPropertySet;

public abstract class SAPMigrateVersion {
    public final static String SAP_PREFIX = "SAP_META.";
    public final static String SHOULD_UPGRADE = SAP_PREFIX + "SHOULDRECOVER";
    public final static String YES = "yes";
    public final static String NO = "no";

    public static int currentVersion() {
        return 8500;
    }

    /**
     * Text form of currentVersion, "8500". It is used as the target version in the upgrade
     * message.
     */
    public static final String SAP_VERSION = new Integer(currentVersion()).toString();

    protected SAPMigrateVersion later;
    private Object[] laterParams;

    public void setLater(SAPMigrateVersion later) {
        this.later = later;
    }

    public boolean doMigrate(VersionChecker vc, ExtendedPropertySet sapExtendedSet, Object... objects)
            throws Exception {
        // The stored arguments become the input for the next step. Returning false ends the run
        // loop in migrate.
        laterParams = objects;
        return false;
    }

    public SAPMigrateVersion later() {
        return later;
    }

    public Object[] laterParams() {
        return laterParams;
    }

    public abstract int dealwith();

    public abstract boolean shouldExecute(VersionChecker vc, ExtendedPropertySet sapExtendedSet);

    /*
     * Walks the migration chain to the first step that applies. With checkOnly set, only
     * reports whether such a step exists; otherwise runs the chain from there.
     */
    public static boolean migrate(boolean checkOnly, VersionChecker vc, ExtendedPropertySet sapExtendedSet,
            Object... objects) throws UpgradeException, Exception {
        SAP8100TO8500 from81to85 = new SAP8100TO8500();

        SAPMigrateVersion first = null;

        first = from81to85;

        while (first != null && first.dealwith() <= currentVersion() &&
                !first.shouldExecute(vc, sapExtendedSet)) {
            first = first.later;
        }

        if (first != null) {
            if (checkOnly) {
                return true;
            }
            Object[] pps = objects;
            try {
                while (first != null && first.dealwith() <= currentVersion() &&
                        first.doMigrate(vc, sapExtendedSet, pps)) {
                    pps = first.laterParams();
                    first = first.later();
                }
            } catch (Exception e) {
                throw new UpgradeException(vc, e);
            }

            // A non-null step here means the chain stopped before its end, either because a step
            // returned false or because its version lies beyond currentVersion. The run counts as
            // failed.
            if (first != null) {
                throw new UpgradeException(vc, new Exception());
            }

            return true;
        } else {
            return false;
        }
    }
}
