package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TCustomProperty</b></em>'.
 */
public interface TCustomProperty extends TProperty {
	/**
	 * Adds a label to the name and value inherited from TProperty.
	 */
	String getLabel();

	void setLabel(String value);
}
