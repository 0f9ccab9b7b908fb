package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TGlossaryType;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TGlossary</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TGLOSSARY}).
 */
public class TGlossaryImpl extends TBaseElementImpl implements TGlossary {
	protected TGlossaryImpl() {
		super();
		// Runs after TBaseElementImpl's constructor, so this later call decides the object's class
		// and features.
		eSetClass(BWLExtensionsPackage.Literals.TGLOSSARY);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public TGlossaryType getType() {
		return (TGlossaryType) eGet(feature("type"), true);
	}

	public void setType(TGlossaryType value) {
		eSet(feature("type"), value);
	}

	public void unsetType() {
		// Afterwards isSetType is false and getType returns the feature's default rather than
		// null.
		eUnset(feature("type"));
	}

	public boolean isSetType() {
		// Distinguishes an explicit type from the default, even when both are the same literal.
		return eIsSet(feature("type"));
	}

	public String getName() {
		// Name and description have no unset; null until set.
		return (String) eGet(feature("name"), true);
	}

	public void setName(String value) {
		eSet(feature("name"), value);
	}

	public String getDescription() {
		return (String) eGet(feature("description"), true);
	}

	public void setDescription(String value) {
		eSet(feature("description"), value);
	}
}
