package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TNumericLiteralValue</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TNUMERIC_LITERAL_VALUE}).
 */
public class TNumericLiteralValueImpl extends TPropertyValueImpl implements TNumericLiteralValue {
	protected TNumericLiteralValueImpl() {
		super();
		// Runs after the superclass constructor, so this later call decides the object's class.
		eSetClass(BWLExtensionsPackage.Literals.TNUMERIC_LITERAL_VALUE);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public String getValue() {
		// Kept as text; nothing here checks that it parses as a number.
		return (String) eGet(feature("value"), true);
	}

	public void setValue(String value) {
		eSet(feature("value"), value);
	}
}
