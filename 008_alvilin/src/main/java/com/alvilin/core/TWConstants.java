/*
 * Shared constants for the server: name strings for component and type kinds, task status codes
 * with getStatusName to turn them into readable words, due-date and option codes, namespace names
 * and numeric ids, script class names and fixed identifiers. getStatusName is the only method and
 * everything else is a value. Several prefixes are built by joining other constants, so changing a
 * base name changes every prefix built from it.
 */
package com.alvilin.core;

import java.math.BigDecimal;

/**
 * This class contains constants used by the AlraNo server.
 */
public class TWConstants {
	/**
	 * The prefixes differ in length (four, four and five characters), so code that strips one must
	 * use that prefix's own length.
	 */
	public static final String TRACKED_VALUE_STRING_COLUMN_PREFIX = "STR_";
	public static final String TRACKED_VALUE_NUMBER_COLUMN_PREFIX = "NUM_";
	public static final String TRACKED_VALUE_DATE_COLUMN_PREFIX = "DATE_";

	/**
	 * Component kind names compared as strings; the exact spelling, including case, is the value,
	 * so renaming one changes what it matches.
	 */
	public static final String TWCOMPONENT_NAME_EXIT_POINT = "ExitPoint";
	public static final String TWCOMPONENT_NAME_SUB_PROCESS = "SubProcess";
	public static final String TWCOMPONENT_NAME_COACH = "Coach";
	public static final String TWCOMPONENT_NAME_STEP = "Step";
	public static final String TWCOMPONENT_NAME_TASK_ACTION = "TaskAction";
	public static final String TWCOMPONENT_NAME_POSTPONE_ACTION = "PostponeAction";
	public static final String TWCOMPONENT_NAME_TASK_SENDER = "TaskSender";
	public static final String TWCOMPONENT_NAME_SCRIPT = "Script";
	public static final String TWCOMPONENT_NAME_SWITCH = "Switch";
	public static final String TWCOMPONENT_NAME_EXCEPTION = "Exception";
	public static final String TWCOMPONENT_NAME_INVOKE_UCA = "InvokeUca";
	public static final String TWCOMPONENT_NAME_TRACKING_POINT = "TrackingPoint";
	public static final String TWCOMPONENT_NAME_CORRELATION_POINT_COMPONENT = "CorrelationPointComponent";
	public static final String TWCOMPONENT_NAME_GLOBAL_EXCEPTION = "GlobalException";
	public static final String TWCOMPONENT_NAME_JAVA_CONNECTOR = "JavaConnector";
	public static final String TWCOMPONENT_NAME_WS_CONNECTOR = "WSConnector";
	public static final String TWCOMPONENT_NAME_ILOG_CONNECTOR = "ILOGConnector";
	public static final String TWCOMPONENT_NAME_ILOG_DECISION = "ILOGDecision";
	public static final String TWCOMPONENT_NAME_SCA_CONNECTOR = "SCAConnector";

	public static final String SEARCH_NAME_VARIABLE = "Variable";

	public static final String EXPORT_COUNTER = "ExportCounter";
	public static final String IMPORT_COUNTER = "ImportCounter";

	/**
	 * Task status codes are two-digit strings, not numbers; getStatusName compares with equals, so
	 * "011" does not match STATUS_NEW.
	 */
	public static final String STATUS_NEW = "11";
	public static final String STATUS_RCVD = "12";
	public static final String STATUS_REPLIED = "13";
	public static final String STATUS_FORWARDED = "14";
	public static final String STATUS_SENT = "21";
	public static final String STATUS_ACTIONED = "31";
	public static final String STATUS_CLOSED = "32";
	public static final String STATUS_SPECIAL = "41";
	public static final String STATUS_ALERT = "61";
	public static final String STATUS_HELP_REQUEST = "62";
	public static final String STATUS_COMMENT = "63";
	public static final String STATUS_HELP_REQUEST_REPLY = "65";
	public static final String STATUS_HELP_REQUEST_IGNORE = "66";
	public static final String STATUS_DELETED = "91";
	public static final String STATUS_DELETED1 = "92";

	/**
	 * The readable name of a task status code (STATUS_NEW gives "New"); any other text is returned
	 * as it is, and null gives null.
	 */
	public static String getStatusName(String status) {
		if (status == null) {
			return null;
		}
		// Each check is exact and case-sensitive, and the codes are distinct, so the order of the
		// checks does not change the result.
		if (STATUS_NEW.equals(status)) return "New";
		if (STATUS_RCVD.equals(status)) return "Received";
		if (STATUS_REPLIED.equals(status)) return "Replied";
		if (STATUS_FORWARDED.equals(status)) return "Forwarded";
		if (STATUS_SENT.equals(status)) return "Sent";
		if (STATUS_ACTIONED.equals(status)) return "Actioned";
		if (STATUS_CLOSED.equals(status)) return "Closed";
		if (STATUS_SPECIAL.equals(status)) return "Special";
		if (STATUS_ALERT.equals(status)) return "Alert";
		if (STATUS_HELP_REQUEST.equals(status)) return "Help Request";
		if (STATUS_COMMENT.equals(status)) return "Comment";
		if (STATUS_HELP_REQUEST_REPLY.equals(status)) return "Help Request Reply";
		if (STATUS_HELP_REQUEST_IGNORE.equals(status)) return "Help Request Ignored";
		// Two codes give Deleted, so the name cannot be mapped back to a single code.
		if (STATUS_DELETED.equals(status) || STATUS_DELETED1.equals(status)) return "Deleted";
		// Unknown codes pass through unchanged, so "99" returns "99".
		return status;
	}

	/**
	 * Increment type codes are the strings "1" to "4", kept apart from the int and BigDecimal
	 * groups below that reuse the same small numbers.
	 */
	public static final String DUEDATE_INCR_TYPE_MONTH = "1";
	public static final String DUEDATE_INCR_TYPE_DAY = "2";
	public static final String DUEDATE_INCR_TYPE_HOUR = "3";
	public static final String DUEDATE_INCR_TYPE_MINUTE = "4";
	
	public static final String DUEDATE_AMOUNT_LEFT_TYPE_DAY = "ald";
	public static final String DUEDATE_AMOUNT_LEFT_TYPE_HOUR = "alh";

	/**
	 * Int codes. The values 1 and 2 also appear in TASK_ACTION_MODE and WORKTIME, so a value has
	 * meaning only within its own group.
	 */
	public static final int HK_ATTACH = 1;
	public static final int HK_DELETE = 2;
	public static final int HK_DELETE_SENT = 3;
	public static final int HK_DELETE_SENT_CLOSED = 4;

	public static final int TASK_ACTION_MODE_READDATE = 1;
	public static final int TASK_ACTION_MODE_VIEW = 2;

	/**
	 * BigDecimal.valueOf gives scale 0 here, so BigDecimal.equals against a value such as 2.0 is
	 * false while compareTo returns 0.
	 */
	public static final BigDecimal LOCAL_NAMESPACE_ID = BigDecimal.valueOf(2);
	public static final BigDecimal SST_NAMESPACE_ID = BigDecimal.valueOf(3);
	public static final BigDecimal EPV_NAMESPACE_ID = BigDecimal.valueOf(4);

	public static final String FOLDER_SEPARATOR = "/";

	public static final String TEMP_JS_VARIABLE = "__alrano_temp_variable_";

	public static final int WORKTIME_BEFORE = 1;
	public static final int WORKTIME_DURING = 2;
	public static final int WORKTIME_AFTER = 3;

	/**
	 * The subject and narrative option groups overlap. OPTION_SUBJECT_PREFIX and
	 * OPTION_NARRATIVE_PREFIX are both 1, but REPLACE is 3 for subjects and 2 for narratives.
	 */
	public static final BigDecimal OPTION_SUBJECT_PREFIX = BigDecimal.valueOf(1);
	public static final BigDecimal OPTION_SUBJECT_POSTFIX = BigDecimal.valueOf(2);
	public static final BigDecimal OPTION_SUBJECT_REPLACE = BigDecimal.valueOf(3);

	public static final BigDecimal OPTION_NARRATIVE_PREFIX = BigDecimal.valueOf(1);
	public static final BigDecimal OPTION_NARRATIVE_REPLACE = BigDecimal.valueOf(2);

	// alrano.connector names
	public static String REFLECTION_CONNECTOR_CLASSNAME = "alrano.connector.ReflectionConnector";
	/**
	 * Class names held as strings, so the compiler does not catch it when those classes are moved
	 * or renamed.
	 */
	public static String REFLECTION_CONNECTOR2_CLASSNAME = "alrano.connector.ReflectionConnector2";
	public static String SOAP_CONNECTOR_CLASSNAME = "alrano.connector.SOAPConnector";

	public static final String TW = "tw";
	/**
	 * Evaluates to "tw.", the base name plus a dot.
	 */
	public static final String TW_PREFIX = TW + ".";
	public static final String NAMESPACE_GLOBAL = "global";
	public static final String NAMESPACE_LOCAL = "local";
	public static final String NAMESPACE_PERF = "perf";
	public static final String NAMESPACE_SYSTEM = "system";
	public static final String NAMESPACE_EPV = "epv";
	public static final String NAMESPACE_MESSAGE = "message";
	public static final String NAMESPACE_RESOURCE = "resource";
	public static final String NAMESPACE_ENV = "env";
	public static final String NAMESPACE_DECISION = "decision";

	public static final String TW_PROPERTY_OBJECT = "object";
	public static final String TW_PROPERTY_SERIALIZER = "serializer";
	public static final String TW_PROPERTY_ORG = "org";
	public static final String TW_PROPERTY_USER = "user";
	public static final String TW_PROPERTY_INSTALL = "install";
	public static final String TW_PROPERTY_MODEL = "model";
	public static final String TW_PROPERTY_PG = "pg";
	public static final String NAMESPACE_SEPARATOR_FROM_NAME = ".";
	/**
	 * Built from the namespace name and the separator, giving "global.", "local.", "system." and
	 * "epv."; the other namespaces have no prefix constant here.
	 */
	public static final String NAMESPACE_GLOBAL_PREFIX = NAMESPACE_GLOBAL + NAMESPACE_SEPARATOR_FROM_NAME;
	public static final String NAMESPACE_LOCAL_PREFIX = NAMESPACE_LOCAL + NAMESPACE_SEPARATOR_FROM_NAME;
	public static final String NAMESPACE_SYSTEM_PREFIX = NAMESPACE_SYSTEM + NAMESPACE_SEPARATOR_FROM_NAME;
	public static final String NAMESPACE_EPV_PREFIX = NAMESPACE_EPV + NAMESPACE_SEPARATOR_FROM_NAME;

	public static final String EPV_ASSIGN_DATE_NAME = "assigndate";
	/**
	 * Evaluates to "epv.assigndate".
	 */
	public static final String EPV_ASSIGN_DATE = NAMESPACE_EPV_PREFIX + EPV_ASSIGN_DATE_NAME;

	/**
	 * Same text as TWCLASS_NAME_STRING_TYPE below, so either constant matches "String".
	 */
	public static final String TWCLASS_STRING_NAME = "String";
	public static final String WEB_SERVICE_ARRAY_PREFIX = "ArrayOf_";
	
	public static final String JS_TW_CLASS_NAME = "TW";
	public static final String JS_TW_SYSTEM_CLASS_NAME = "TWSystem";

	public static final String JS_TRACKING_GROUP_CLASS_NAME = "TrackingGroup";
	public static final String JS_TRACKING_GROUP_TABLE_CLASS_NAME = "TrackingGroupTable";
	public static final String JS_TRACKING_GROUP_VIEW_CLASS_NAME = "TrackingGroupView";
	public static final String JS_TRACKING_GROUP_TABLE_COLUMN_CLASS_NAME = "TrackingGroupTableColumn";
	public static final String JS_TRACKING_GROUP_VIEW_COLUMN_CLASS_NAME = "TrackingGroupViewColumn";
	public static final String JS_TRACKED_FIELD_CLASS_NAME = "TrackedField";

	public static final String JS_TWOBJECT_CLASS_NAME = "TWObject";

	/**
	 * A fully qualified class name held as a string, with the same compiler caveat as the
	 * connector names above.
	 */
	public static final String TWCLASS_SERVER_LOCATOR_CLASS_NAME = "com.alvilin.server.core.TWClassServerLocatorHelper";

	public static final String TWCLASS_NAME_STRING_TYPE = "String";
	public static final String TWCLASS_NAME_DECIMAL_TYPE = "Decimal";
	public static final String TWCLASS_NAME_INTEGER_TYPE = "Integer";
	public static final String TWCLASS_NAME_DATE_TYPE = "Date";
	public static final String TWCLASS_NAME_TIME_TYPE = "Time";
	public static final String TWCLASS_NAME_SELECTION_TYPE = "Selection";
	public static final String TWCLASS_NAME_BOOLEAN_TYPE = "Boolean";
	public static final String TWCLASS_NAME_RECORD = "Record";
	public static final String TWCLASS_NAME_ANY = "ANY";
	public static final String TWCLASS_NAME_XML_DOCUMENT = "XMLDocument";
	public static final String TWCLASS_NAME_XML_ELEMENT = "XMLElement";
	public static final String TWCLASS_NAME_XML_NODE_LIST = "XMLNodeList";
	public static final String TWCLASS_NAME_MAP = "Map";
	
	
	public static final String TWCLASS_NAME_TW_TIME_SCHEDULE = "TWTimeSchedule";
	public static final String TWCLASS_NAME_TW_TIME_PERIOD = "TWTimePeriod";

	public static final String TWCLASS_NAME_TW_HOLIDAY_SCHEDULE = "TWHolidaySchedule";
	public static final String TWCLASS_NAME_TW_WORK_SCHEDULE = "TWWorkSchedule";
	public static final String REPORT_FILTER_FORM_PREFIX = "twrep_";

	public static final String VIEW_DEFAULT = "default";
	
	public static final String EM_CLUSTER_CHANNEL =  "EventManagerCluster";
	
	public static final String EM_ASYNC_QUEUE_DESCR = "Async Queue";
		
	/**
	 * Fixed identifiers kept as opaque strings; nothing in this class gives meaning to their
	 * parts, and each must match exactly, including case.
	 */
	public static final String PROCESS_FLOW_TG_EXTERNAL_ID = "j191150c60501";

	public static final String PROCESS_FLOW_TG_NAME = "PROCESSFLOWS";

	public static final String SLA_THRESHOLD_VIOLATIONS_TG_EXTERNAL_ID = "E3fcbcaaabf011";

	public static final String SLA_STATUS_TG_EXTERNAL_ID = "l2ce88464a111";

	public static final String SEND_SLA_EMAIL_GUID = "guid:83285d56cb05ab2c:45b34905:111af2beb38:-7d17";

	public static final String SLA_VIOLATION_RECORD_GUID = "guid:83285d56cb05ab2c:45b34905:111af2beb38:-7d03";
    
    public static final String OTHER_TASK_VISIBLE_BY_EVERYONE = "by everyone";
    public static final String OTHER_TASK_VISIBLE_BY_ROLE = "by role";

	/**
	 * A system property name; this class only supplies the key and reads no property itself.
	 */
	public static final String SYS_PROPERTY_ENV_TYPE = "alrano.envType";

	public static final String JS_TW_PROCESS_CLASS_NAME = "TWProcess";
	public static final String JS_TW_PROCESS_INSTANCE_CLASS_NAME = "TWProcessInstance";
	public static final String JS_TW_SERVICE_CLASS_NAME = "TWService";
	
	public static final String CALENDAR_DEFAULT_VALUE = "(use default)";
	
	public static final String VISIBILITY_PARTICIPANT_GROUP_SUFFIX = "visibility";

	/**
	 * A bare protocol name, with no colon or slashes.
	 */
	public static final String MANAGED_ASSET_URL_PROTOCOL = "managedasset";
}
