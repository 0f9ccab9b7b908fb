package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber1;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TCustomNumber1</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TCUSTOM_NUMBER1}).
 */
public class TCustomNumber1Impl extends TPropertyValueImpl implements TCustomNumber1 {
	/**
	 * The class is set on the instance, so feature lookups resolve against the custom number class
	 * in the package literals.
	 */
	protected TCustomNumber1Impl() {
		super();
		eSetClass(BWLExtensionsPackage.Literals.TCUSTOM_NUMBER1);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	/**
	 * Reads the value feature reflectively; the cast holds because the feature stores strings.
	 */
	public String getValue() {
		return (String) eGet(feature("value"), true);
	}

	public void setValue(String value) {
		eSet(feature("value"), value);
	}
}
