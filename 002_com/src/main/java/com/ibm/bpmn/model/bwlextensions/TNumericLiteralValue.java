package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TNumericLiteralValue</b></em>'.
 */
public interface TNumericLiteralValue extends TPropertyValue {
	/**
	 * The numeric value is held as text; nothing here parses it.
	 */
	String getValue();

	void setValue(String value);
}
