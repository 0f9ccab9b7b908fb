package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TLane;

/**
 * A representation of the model object '<em><b>TMilestone</b></em>'.
 */
public interface TMilestone extends TLane {
	/**
	 * A lane with a properties container added.
	 */
	TProperties getProperties();

	void setProperties(TProperties value);
}
