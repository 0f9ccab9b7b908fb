package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyName;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The implementation of '<em><b>TProperty</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TPROPERTY}).
 */
public class TPropertyImpl extends TBaseElementImpl implements TProperty {
	protected TPropertyImpl() {
		super();
		// Subclasses such as TCustomPropertyImpl set their own class after this call, replacing
		// TPROPERTY.
		eSetClass(BWLExtensionsPackage.Literals.TPROPERTY);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TPropertyName getPropertyName() {
		return (TPropertyName) eGet(feature("propertyName"), true);
	}

	public void setPropertyName(TPropertyName value) {
		eSet(feature("propertyName"), value);
	}

	public void unsetPropertyName() {
		// Afterwards isSetPropertyName is false and getPropertyName returns the feature's default.
		eUnset(feature("propertyName"));
	}

	public boolean isSetPropertyName() {
		return eIsSet(feature("propertyName"));
	}

	public FeatureMap getPropertyValueGroup() {
		// Each entry pairs an element feature with its value, so the group records which element
		// the value appears as; the map is live.
		return (FeatureMap) eGet(feature("propertyValueGroup"), true);
	}

	public TPropertyValue getPropertyValue() {
		return (TPropertyValue) eGet(feature("propertyValue"), true);
	}

	public void setPropertyValue(TPropertyValue value) {
		eSet(feature("propertyValue"), value);
	}
}
