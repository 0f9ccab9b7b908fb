package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TOption;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TValueAdd</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TVALUE_ADD}).
 */
public class TValueAddImpl extends TPropertyValueImpl implements TValueAdd {
	protected TValueAddImpl() {
		super();
		// Runs after the superclass constructor, so this later call decides the object's class.
		eSetClass(BWLExtensionsPackage.Literals.TVALUE_ADD);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TOption getHasValue() {
		return (TOption) eGet(feature("hasValue"), true);
	}

	public void setHasValue(TOption value) {
		eSet(feature("hasValue"), value);
	}

	public void unsetHasValue() {
		// Afterwards isSetHasValue is false and getHasValue returns the feature's default rather
		// than null.
		eUnset(feature("hasValue"));
	}

	public boolean isSetHasValue() {
		// Distinguishes an explicit option from the default, even when both are the same literal.
		return eIsSet(feature("hasValue"));
	}
}
