package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TValueAdd</b></em>'.
 */
public interface TValueAdd extends TPropertyValue {
	/**
	 * Takes yes, no or required; being unsettable, "not set" differs from each option.
	 */
	TOption getHasValue();

	void setHasValue(TOption value);

	void unsetHasValue();

	boolean isSetHasValue();
}
