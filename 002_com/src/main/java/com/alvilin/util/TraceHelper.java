/*
 * Builds a human-readable trace string for a versioning context by adding snapshot, branch and
 * project names looked up from version details. It returns null for a null context, a None type,
 * missing details or any exception. The lookup object is fetched once from the registry and then
 * cached in a static field shared by all callers.
 */
package com.alvilin.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.VersionDetailsLookup;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceHelper {

    private static String CLASS_NAME = TraceHelper.class.getName();

    private final static Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * The field is volatile so that a value assigned inside the lock is visible to threads that
     * read it outside the lock.
     */
    private static volatile VersionDetailsLookup versionDetailsLookup = null;

    public static String getTraceInformationForVC(VersioningContext vc) {
        String METHOD_NAME = "getTraceInformationForVC";
        try {
            if (vc == null)
                return null;

            VersioningContext.Type type = vc.getType();
            if (VersioningContext.Type.None.equals(type))
                return null;

            VersionDetails versionDetails = getVersionDetails(vc);
            if (versionDetails == null)
                return null;

            String snapshotName = versionDetails.getSnapshotName();
            String branchName = versionDetails.getBranchName();
            String projectName = versionDetails.getProjectName();
            // Example: the context's external form followed by " (snapshotName: s, branchName: b,
            // projectName: p)"; a null name prints as "null".
            return VersioningContext.toExternalString(vc) + " (snapshotName: " + snapshotName + ", branchName: " + branchName + ", projectName: " + projectName + ")";
        } catch (Exception ex) {
            // Any exception is logged at FINE and turned into null, so a tracing failure never
            // reaches the caller.
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, ex.getMessage());
            return null;
        }
    }

    private static VersionDetails getVersionDetails(VersioningContext vc) {
        // The outer check skips locking once the field is set. The inner check stops two threads
        // that both saw null from fetching twice. If the registry yields null, the field stays
        // null and the next call fetches again.
        if (versionDetailsLookup == null) {
            synchronized (TraceHelper.class) {
                if (versionDetailsLookup == null) {
                    versionDetailsLookup = (VersionDetailsLookup) Registry.getInstance().getObject(PsRegistryConstants.VERSION_DETAILS_LOOKUP);
                }
            }
        }
        return versionDetailsLookup.lookup(vc);

    }
}
