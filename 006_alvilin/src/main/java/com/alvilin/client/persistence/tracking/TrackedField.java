/*
 * Generated tracked field PO plus conversions between the field type names "string", "number",
 * "datetime" and "kpinum" and the codes 0 to 3. The two getVariableType overloads are inverses of
 * each other and return null for anything outside those four.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.TrackedFieldAutoGen;

public class TrackedField extends TrackedFieldAutoGen {

	public final static int STRING_TYPE_INT = 0;
	public final static int NUMBER_TYPE_INT = 1;
	public final static int DATE_TYPE_INT = 2;
	public final static int KPI_NUMBER_TYPE_INT = 3;

	/**
	 * Equals the highest code, 3, so codes 0 through MAX_INT cover all four types.
	 */
	public final static int MAX_INT = KPI_NUMBER_TYPE_INT;

	public final static Integer STRING_TYPE = STRING_TYPE_INT;
	public final static Integer NUMBER_TYPE = NUMBER_TYPE_INT;
	public final static Integer DATETIME_TYPE = DATE_TYPE_INT;
	public final static Integer KPI_NUMBER_TYPE = KPI_NUMBER_TYPE_INT;

	public final static String STRING = "string";
	public final static String NUMBER = "number";
	public final static String DATETIME = "datetime";
	public final static String KPI_NUMBER = "kpinum";

	public TrackedField() {
		super();
	}
	
    public TrackedField(TrackingGroup parent) {
        super(parent);
    }
    
	public static Integer getVariableType(String type) {
		if (type.equals(STRING))
			return STRING_TYPE;
		else if (type.equals(NUMBER))
			return NUMBER_TYPE;
		else if (type.equals(DATETIME))
			return DATETIME_TYPE;
		else if (type.equals(KPI_NUMBER))
			return KPI_NUMBER_TYPE;
		else
			return null;
	}

	public static String getVariableType(Integer type) {
		// Compares with equals, so any Integer with value 2, cached or not, maps to "datetime"; a
		// null argument throws NullPointerException.
		if (type.equals(STRING_TYPE))
			return STRING;
		else if (type.equals(NUMBER_TYPE))
			return NUMBER;
		else if (type.equals(DATETIME_TYPE))
			return DATETIME;
		else if (type.equals(KPI_NUMBER_TYPE))
			return KPI_NUMBER;
		else
			return null;
	}

}
