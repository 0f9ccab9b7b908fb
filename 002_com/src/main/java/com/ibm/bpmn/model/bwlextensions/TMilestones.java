package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TLaneSet;

/**
 * A representation of the model object '<em><b>TMilestones</b></em>'.
 */
public interface TMilestones extends TLaneSet {

}
