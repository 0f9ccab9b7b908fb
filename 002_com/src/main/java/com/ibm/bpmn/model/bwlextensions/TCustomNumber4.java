package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TCustomNumber4</b></em>'.
 */
public interface TCustomNumber4 extends TPropertyValue {
	/**
	 * The number is held as a string, so no parsing or range check happens here.
	 */
	String getValue();

	void setValue(String value);
}
