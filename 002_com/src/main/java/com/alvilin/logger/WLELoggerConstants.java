package com.alvilin.logger;

/**
 * Names of the product's logger groups. A class logs through its own logger and joins one of these
 * groups (LoggerHelper.addLoggerToGroup), or logs straight through the group's logger.
 */
public interface WLELoggerConstants {

    /** The main group, parent of all other groups. */
    String WLE_LOGGER = "WLE";

    /**
     * Each group name is WLE_LOGGER plus a dot and a suffix, so in the dotted logger hierarchy it
     * is a child of the main group.
     */
    String BPD_LOGGER = WLE_LOGGER + ".bpd";
    String CONFIG_LOGGER = WLE_LOGGER + ".config";
    String DEPLOY_LOGGER = WLE_LOGGER + ".deploy";
    String ENGINE_LOGGER = WLE_LOGGER + ".engine";
    String EVENT_LOGGER = WLE_LOGGER + ".event";
    String EXPIMP_LOGGER = WLE_LOGGER + ".expimp";
    String EXTERNAL_SERVICE_LOGGER = WLE_LOGGER + ".externalservice";
    /**
     * The group's name is the string here ("WLE.rules"), not the constant's name.
     */
    String ILOG_LOGGER = WLE_LOGGER + ".rules";
    String JMX_LOGGER = WLE_LOGGER + ".jmx";
    String LIMIT_LOGGER = WLE_LOGGER + ".limit";
    String OUTBND_WS_LOGGER = WLE_LOGGER + ".outboundws";
    String REST_LOGGER = WLE_LOGGER + ".rest";
    String SCA_LOGGER = WLE_LOGGER + ".sca";
    String SECURITY_LOGGER = WLE_LOGGER + ".security";
    String SERVLET_LOGGER = WLE_LOGGER + ".servlet";
    String WEBSVCS_LOGGER = WLE_LOGGER + ".websvcs";
}
