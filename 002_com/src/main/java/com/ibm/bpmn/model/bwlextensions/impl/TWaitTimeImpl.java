package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;
import com.ibm.bpmn.model.bwlextensions.TWaitTime;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TWaitTime</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TWAIT_TIME}).
 */
public class TWaitTimeImpl extends TPropertyValueImpl implements TWaitTime {
	protected TWaitTimeImpl() {
		super();
		// Runs after the superclass constructor, so this later call decides which features the
		// object has.
		eSetClass(BWLExtensionsPackage.Literals.TWAIT_TIME);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TTimeUnit getUnit() {
		return (TTimeUnit) eGet(feature("unit"), true);
	}

	public void setUnit(TTimeUnit value) {
		eSet(feature("unit"), value);
	}

	public void unsetUnit() {
		// Unsetting is not setting null: afterwards isSetUnit is false and getUnit returns the
		// feature's default.
		eUnset(feature("unit"));
	}

	public boolean isSetUnit() {
		// Tells an explicit unit apart from the default, which getUnit alone cannot do.
		return eIsSet(feature("unit"));
	}

	public String getValue() {
		return (String) eGet(feature("value"), true);
	}

	public void setValue(String value) {
		eSet(feature("value"), value);
	}
}
