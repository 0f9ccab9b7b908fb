package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TGlossaries</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TGLOSSARIES}).
 */
public class TGlossariesImpl extends TBaseElementImpl implements TGlossaries {
	protected TGlossariesImpl() {
		super();
		// Runs after TBaseElementImpl's constructor, so this later call decides the object's
		// class.
		eSetClass(BWLExtensionsPackage.Literals.TGLOSSARIES);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	@SuppressWarnings("unchecked")
	public EList<TGlossary> getGlossary() {
		// A many-valued feature, so the list is live and never null; there is no setter, so add to
		// or clear this list.
		return (EList<TGlossary>) eGet(feature("glossary"), true);
	}
}
