package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TCustomNumber3</b></em>'.
 */
public interface TCustomNumber3 extends TPropertyValue {
	/**
	 * The number is held as a string, so no parsing or range check happens here.
	 */
	String getValue();

	void setValue(String value);
}
