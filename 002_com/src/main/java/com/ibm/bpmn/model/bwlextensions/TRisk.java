package com.ibm.bpmn.model.bwlextensions;


/**
 * A representation of the model object '<em><b>TRisk</b></em>'.
 */
public interface TRisk extends TPropertyValue {
	/**
	 * Uses TRiskLevel, which begins at controlled, not the three-step TLevel.
	 */
	TRiskLevel getLevel();

	void setLevel(TRiskLevel value);

	void unsetLevel();

	boolean isSetLevel();
}
