package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TStringLiteralValue</b></em>'.
 */
public interface TStringLiteralValue extends TPropertyValue {
	/**
	 * The value as a plain string, with no enumeration or reference behind it.
	 */
	String getValue();

	void setValue(String value);
}
