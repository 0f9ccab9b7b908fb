package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TLaneSetImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TMilestones;

/**
 * The implementation of '<em><b>TMilestones</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TMILESTONES}).
 */
public class TMilestonesImpl extends TLaneSetImpl implements TMilestones {
	protected TMilestonesImpl() {
		super();
		// Runs after TLaneSetImpl's constructor; this later call decides the class. No accessors
		// of its own.
		eSetClass(BWLExtensionsPackage.Literals.TMILESTONES);
	}


}
