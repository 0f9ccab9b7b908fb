package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TLaneImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TMilestone</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TMILESTONE}).
 */
public class TMilestoneImpl extends TLaneImpl implements TMilestone {
	protected TMilestoneImpl() {
		super();
		// Runs after TLaneImpl's constructor, which sets its own class, so this later call decides
		// the features.
		eSetClass(BWLExtensionsPackage.Literals.TMILESTONE);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TProperties getProperties() {
		// Single-valued, so null until set; setProperties replaces any earlier value.
		return (TProperties) eGet(feature("properties"), true);
	}

	public void setProperties(TProperties value) {
		eSet(feature("properties"), value);
	}
}
