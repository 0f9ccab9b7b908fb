package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber5;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TCustomNumber5</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TCUSTOM_NUMBER5}).
 */
public class TCustomNumber5Impl extends TPropertyValueImpl implements TCustomNumber5 {
	/**
	 * Runs after the superclass constructor has set its own class, so this call decides which
	 * features the object has.
	 */
	protected TCustomNumber5Impl() {
		super();
		eSetClass(BWLExtensionsPackage.Literals.TCUSTOM_NUMBER5);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		// Null for a name the class lacks, so the names below must match the model exactly.
		return eClass().getEStructuralFeature(name);
	}

	public String getValue() {
		return (String) eGet(feature("value"), true);
	}

	public void setValue(String value) {
		eSet(feature("value"), value);
	}
}
