/*
 * Declares a problem as a reference value with a severity and a frequency, each a level that can
 * be set, unset and tested.
 */
package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TProblem</b></em>'.
 */
public interface TProblem extends TReferenceValue {
	TLevel getSeverity();

	void setSeverity(TLevel value);

	void unsetSeverity();

	boolean isSetSeverity();

	TLevel getFrequency();

	void setFrequency(TLevel value);

	void unsetFrequency();

	boolean isSetFrequency();
}
