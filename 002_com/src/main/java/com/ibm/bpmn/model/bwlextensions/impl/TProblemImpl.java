package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TLevel;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TProblem</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TPROBLEM}).
 */
public class TProblemImpl extends TReferenceValueImpl implements TProblem {
	protected TProblemImpl() {
		super();
		// Runs after TReferenceValueImpl's constructor, which sets TREFERENCE_VALUE, so this later
		// call decides the class; valueRef stays available.
		eSetClass(BWLExtensionsPackage.Literals.TPROBLEM);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TLevel getSeverity() {
		return (TLevel) eGet(feature("severity"), true);
	}

	public void setSeverity(TLevel value) {
		eSet(feature("severity"), value);
	}

	public void unsetSeverity() {
		// Severity and frequency are unset separately; after either, its getter returns the
		// feature's default.
		eUnset(feature("severity"));
	}

	public boolean isSetSeverity() {
		// False after unset, true after any set, even to the default literal.
		return eIsSet(feature("severity"));
	}

	public TLevel getFrequency() {
		return (TLevel) eGet(feature("frequency"), true);
	}

	public void setFrequency(TLevel value) {
		eSet(feature("frequency"), value);
	}

	public void unsetFrequency() {
		eUnset(feature("frequency"));
	}

	public boolean isSetFrequency() {
		return eIsSet(feature("frequency"));
	}
}
