package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TProperties</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TPROPERTIES}).
 */
public class TPropertiesImpl extends TBaseElementImpl implements TProperties {
	protected TPropertiesImpl() {
		super();
		// Runs after TBaseElementImpl's constructor, so this later call decides the object's
		// class.
		eSetClass(BWLExtensionsPackage.Literals.TPROPERTIES);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	@SuppressWarnings("unchecked")
	public EList<TProperty> getProperty() {
		// A many-valued feature, so the list is live and never null; add to or clear it, as there
		// is no setter.
		return (EList<TProperty>) eGet(feature("property"), true);
	}
}
