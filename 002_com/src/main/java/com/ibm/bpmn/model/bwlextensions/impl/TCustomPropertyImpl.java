package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TCustomProperty;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TCustomProperty</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TCUSTOM_PROPERTY}).
 */
public class TCustomPropertyImpl extends TPropertyImpl implements TCustomProperty {
	/**
	 * Runs after TPropertyImpl's constructor, which sets TPROPERTY, so this later call decides the
	 * class and whether "label" is found.
	 */
	protected TCustomPropertyImpl() {
		super();
		eSetClass(BWLExtensionsPackage.Literals.TCUSTOM_PROPERTY);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		// Null for a name the class lacks.
		return eClass().getEStructuralFeature(name);
	}

	public String getLabel() {
		return (String) eGet(feature("label"), true);
	}

	public void setLabel(String value) {
		eSet(feature("label"), value);
	}
}
