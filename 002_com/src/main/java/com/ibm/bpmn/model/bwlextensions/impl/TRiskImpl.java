package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TRisk</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TRISK}).
 */
public class TRiskImpl extends TPropertyValueImpl implements TRisk {
	protected TRiskImpl() {
		super();
		// Runs after the superclass constructor, so this later call decides the object's class.
		eSetClass(BWLExtensionsPackage.Literals.TRISK);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TRiskLevel getLevel() {
		return (TRiskLevel) eGet(feature("level"), true);
	}

	public void setLevel(TRiskLevel value) {
		eSet(feature("level"), value);
	}

	public void unsetLevel() {
		// Afterwards isSetLevel is false and getLevel returns the feature's default, not null.
		eUnset(feature("level"));
	}

	public boolean isSetLevel() {
		// Tells an explicit level apart from the default, even when they are equal.
		return eIsSet(feature("level"));
	}
}
