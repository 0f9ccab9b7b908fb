package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import javax.xml.namespace.QName;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The implementation of '<em><b>TReferenceValue</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TREFERENCE_VALUE}).
 */
public class TReferenceValueImpl extends TPropertyValueImpl implements TReferenceValue {
	protected TReferenceValueImpl() {
		super();
		// TProblemImpl extends this and sets its own class after this call.
		eSetClass(BWLExtensionsPackage.Literals.TREFERENCE_VALUE);
	}

	/** the feature of this object's class with the given name */
	protected EStructuralFeature feature(String name) {
		return eClass().getEStructuralFeature(name);
	}

	public QName getValueRef() {
		// Only the qualified name is stored; nothing here looks up what it names.
		return (QName) eGet(feature("valueRef"), true);
	}

	public void setValueRef(QName value) {
		eSet(feature("valueRef"), value);
	}
}
