package com.ibm.bpm.gov;

/**
 * Constants shared by the governance code: event type codes with their display names, template and
 * default process names, input data names, business object length limits, and the names bound into
 * the JavaScript namespace.
 */
public interface GovernanceConstants {

    public static final String GOVERNANCE_TOOLKIT = "TWSYSG";
    public static final String ACRONYM_TWSYSG_8000 = "8.0";

    public static final String GOVERNANCE_LOGGER_NAME="GovernanceService";

    /**
     * Event type codes 0 to 3 are Integer objects, so compare them with equals, not ==, when
     * unboxing is not certain.
     */
    public static final Integer INSTALLATION_REQUESTED = new Integer(0);
    /**
     * Each code has a matching _STR display name; keep the pairs together when renaming or adding
     * one.
     */
    public static final String  INSTALLATION_REQUESTED_STR = "Installation Requested";
    public static final String  TEMPLATE_INSTALL_GOVERNANCE_PROCESS = "Installation Requested Template";
    public static final String  INSTALLATION_INPUT_DATA = "ProcessAppInstallationRequest";
    public static final String  DEFAULT_INSTALL_GOVERNANCE_PROCESS = "Default Installation Requested";

    public static final Integer SNAPSHOT_STATUS_CHANGE = new Integer(1);
    public static final String  SNAPSHOT_STATUS_CHANGE_STR = "Snapshot Status Change";
    public static final String  TEMPLATE_SNAPSHOT_GOVERNANCE_PROCESS = "Snapshot Status Change Template";
    public static final String  SNAPSHOT_STATUS_INPUT_DATA = "SnapshotStatusRequest";
    public static final String  DEFAULT_SNAPSHOT_GOVERNANCE_PROCESS = "Default Snapshot Status Change";

    /**
     * The _BO codes 2 and 3 continue the same numbering as the event codes, so a new code must not
     * reuse 0 to 3.
     */
    public static final Integer INSTALLATION_REQUESTED_BO = new Integer(2);
    public static final String  INSTALLATION_REQUESTED_BO_STR = "ProcessAppInstallation";
    public static final Integer SNAPSHOT_STATUS_CHANGE_BO = new Integer(3);
    public static final String  SNAPSHOT_STATUS_CHANGE_BO_STR = "SnapshotStatus";

    // BO constraints
    public static final int GOV_MAX_INSTALLATION_STATUS_LENGTH      = 64;
    public static final int GOV_MAX_INSTALLATION_DESCRIPTION_LENGTH = 250;
    public static final int GOV_MAX_SNAPSHOT_NAME_LENGTH            = 64;
    public static final int GOV_MAX_SNAPSHOT_STATUS_LENGTH          = 64;

    // RAs binding names to JavaScript namespace
    public static final String GOV_PROCESS_APP_INSTALLATION_OBJECT = "ProcessAppInstallation";
    public static final String GOV_MIGRATION_INSTRUCTIONS_OBJECT = "MigrationInstructions";
    public static final String GOV_PROCESS_SERVER_OBJECT = "ProcessServer";
    public static final String GOV_SNAPSHOT_OBJECT = "Snapshot";
    public static final String GOV_ERROR_DETAILS_OBJECT = "InstallErrorDetails";
    public static final String GOV_INSTALL_RESPONSE_OBJECT = "InstallResponse";

    // RAs binding names JavaScript properties
    public static final String GOV_SERVER = "server";
    public static final String GOV_SNAPSHOT = "snapshot";
    public static final String GOV_MIGRATION_INSTRUCTIONS = "migrationInstructions";
    public static final String GOV_ID_STR = "id";
    public static final String GOV_NAME = "name";
    public static final String GOV_STATUS = "status";
    // install response
    public static final String GOV_PREVIOUS_SNAPSHOT = "previousSnapshot";
    // migration instructions
    public static final String GOV_ACTION = "action";
    // exception
    public static final String GOV_ERROR_DETAILS = "errorDetails";
    public static final String GOV_ERROR_CODE = "errorCode";
    public static final String GOV_ERROR_RECOVERABLE = "recoverable";
    public static final String GOV_ERROR_MESSAGE = "errorMessage";
    public static final String GOV_ERROR_EXPLANATION = "explanation";
    public static final String GOV_ERROR_USER_ACTION = "userActions";
    public static final String GOV_EXCEPTION_DETAILS = "exceptionDetails";

    /**
     * All error codes are negative and run without gaps from -1 to -16; add new ones as -17 and
     * onward so that existing codes keep their meaning.
     */
    public enum GovErrorCode {
        INSTALL_FAILED(-1),                    // Installation of ProcessApp has failed
        DMGR_UNAVAILABLE(-2),                 // DMgr is not accessible in order to obtain the list of available ProcessServers
        SNAPSHOT_ALREADY_ON_SERVER(-3),       // Requested Snapshot is already installed on the executing ProcessServer
        UNSUPPORTED_APPLICATION(-4),          // Target process application is not currently supported by the installation service
        INTERNAL_ERROR(-5),                   // Internal error install response update failed
        SNAPSHOT_EXPORT_FAILED(-6),           // Snapshot export failed
        CONNECTION_FAILED(-7),                // Connection to dmgr failed
        ERROR_UPDATING_INSTALL_RECORD(-8),    // PerformInstall activity could not update the install record
        INSUFFICIENT_CAPABILITIES(-9),        // Install failed while trying to retrieve the list of available ProcessServers
        NOT_AUTHORIZED(-10),                  // User executing the installation is not authorized to perform the installation
        GOVERNANCE_NOT_ENABLED(-11),          // Governance hasn't been enabled
        NOT_FOUND_INSTALL_REQUEST(-12),       // Install request could not be found on the database
        MULTIPLE_INSTALL_REQUESTS(-13),       // Multiple install requests on the database matched
        INSTALL_PROBABLY_FAILED(-14),         // Unknown state. The install workflow ended without a known result
        INVALID_INPUT(-15),                   // Installer request failed validation checks
        TRACKING_DEFINITIONS_NOT_SENT(-16);   // Exported Snapshot failed to import because the source has unsupported tracking definitions


        final private int errorCode;
        private GovErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
        /**
         * Returns the negative integer form of the code, for example -9 for
         * INSUFFICIENT_CAPABILITIES.
         */
        public int getIntErrorCode() {return errorCode;}
     }
}
