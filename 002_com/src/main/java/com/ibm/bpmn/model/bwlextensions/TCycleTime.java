package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TCycleTime</b></em>'.
 */
public interface TCycleTime extends TPropertyValue {
	/**
	 * The unit is unsettable: isSetUnit tells an explicit unit from none.
	 */
	TTimeUnit getUnit();

	void setUnit(TTimeUnit value);

	void unsetUnit();

	boolean isSetUnit();

	String getValue();

	void setValue(String value);
}
