/*
 * Shared key names and default values for SAP process metadata. Most keys are SAP_PREFIX plus a
 * dot plus a name. For example, SAP_UID is "SAP_META.SAPObject.id" and NO_SAP_ERROR is
 * "SAP_META.ERROR".
 */
package com.alvilin.bpd.model.metadata.validator;

public class SolutionManagerModelConstants {

    public static final String SAP = "S";

    public static final String SAP_POOL = "SAP Pool";

    public static final int DEFAULT_LANE_HEIGHT = 150;

    // metadata
    public static final String SAP_VERSION = "SAP_VERSION";

    public static final int DEFAULT_LANE_LENGTH = 3000;

    /**
     * Has no trailing dot, unlike SAPMigrateVersion.SAP_PREFIX, so each key below adds the dot
     * itself.
     */
    public static final String SAP_PREFIX = "SAP_META";

    public static final String MTIME = SAP_PREFIX + ".MTIME";

    public static final String SCENERIO_ID = SAP_PREFIX + ".scenerioId";

    /**
     * ValidateUtil repeats EMF_STRING, EMF_PROJECT_STRING and SAP_UID as literals, and
     * SAP8100TO8500 repeats EMF_PROJECT_STRING and the CON_ keys. Changing a value here means
     * changing those copies too.
     */
    public static final String EMF_STRING = SAP_PREFIX + ".EMFModelString";

    public static final String EMF_PROJECT_STRING = SAP_PREFIX + ".EMFProjectString";

    public static final String PROJECT_NAME = SAP_PREFIX + ".SAPProjectInformation.name";

    public static final String SAP_UID = SAP_PREFIX + ".SAPObject.id";

    public static final String NODE_GLOBAL_ATTRIBUTE = SAP_PREFIX + ".SAPNode.globalAttribute";

    public static final String NODE_REFNODE_ID = SAP_PREFIX + ".SAPNode.refNodeId";

    public static final String NODE_TREE_ID = SAP_PREFIX + ".SAPNode.treeId";

    public static final String NODE_ORIGINAL_NAME = SAP_PREFIX + ".SAPNode.originalName";

    public static final String NODE_SOURCE = SAP_PREFIX + ".SAPNode.source";

    public static final String NODE_ORGANIZATIONAL_AREA = SAP_PREFIX + ".SAPNode.organizationalArea";

    public static final String LOGICAL_COMPONENT_LIST = SAP_PREFIX + "." + "SAPLogicalComponentList";

    public static final String[][] SAP_TRAN_TYPES = {
            { "BMTA", "Transaction" },
    };

    public static final String SAP_LOGICAL_COMPONENT = "SAP ECC";

    public static final String ANY_NODE_CHANGE = SAP_PREFIX + ".SAP_STATUS";

    public static final String LOGICAL_COMPONENT_LANE = SAP_PREFIX + ".SAP_LOGI_LANE";

    public static final String SAP_ID = SAP_PREFIX + ".SAP_ID";

    public static final String DEFAULT_LANE = "System";

    public static final String CON_SYS_NAME = SAP_PREFIX + "." + "CON_SYS_NAME";

    public static final String CON_SAP_CLIENT = SAP_PREFIX + "." + "CON_SAP_CLIENT";

    public static final String CON_SAP_LOCATION = SAP_PREFIX + "." + "CON_SAP_LOCATION";

    public static final String CON_SAP_PORT = SAP_PREFIX + "." + "CON_SAP_PORT";

    /**
     * SAPProcessModelValidator writes these to the NO_SAP_ERROR key. YES means a run added errors
     * or an upgrade is pending; NO means the run found none.
     */
    public static final String YES = "false";

    public static final String NO = "true";

    public static final String NO_SAP_ERROR = SAP_PREFIX + ".ERROR";

    public static final String STATUS_NEW = "new";

    public static final String STATUS_INITIAL = "initial";

    public static final String STATUS_MODIFY = "modify";

    /**
     * Level codes are two-digit strings, so "5" does not equal "05". "05" is for process nodes and
     * "06" for step nodes.
     */
    public static final String SAP_PROCESS_NODE_LEVEL = "05";

    public static final String SAP_PROJECT = "Project";

    public static final String SAP_SAP_BMPG = "BMPG";

    public static final String SAP_SAP_UID_BLM = "BLM";

    public static final String SAP_STEPNODE_LEVEL = "06";

    // DefaultSAPBuilder
    public static final String DefaultSAPBuilder_RESTRICTED_NAME_PREFIX = "s";

    /**
     * Template with a {0} placeholder between the head and body tags.
     */
    public static final String DefaultSAPBuilder_NO_DOC_HTML = "<HTML><HEAD></HEAD>{0}<BODY><BR/><HR/>";

    // tag
    public static final String SAP_TAG_GROUP = "SAP Scenario";

    public final static String SAP_SCENERIO_TAG = "SAP_SCENERIO_NAME";

    public static final String PROJECT_ID = SAP_PREFIX + ".SAPProjectInformation.id";

    public final static String OLD_STATUS = "OLD_STATUS";
}
