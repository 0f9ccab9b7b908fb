package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TCustomNumber5</b></em>'.
 */
public interface TCustomNumber5 extends TPropertyValue {
	/**
	 * The number is held as a string, so no parsing or range check happens here.
	 */
	String getValue();

	void setValue(String value);
}
