package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The implementation of '<em><b>TPropertyValue</b></em>'. Its own features are kept in the object's dynamic
 * settings and read and written reflectively through its class ({@link BWLExtensionsPackage.Literals#TPROPERTY_VALUE}).
 */
public abstract class TPropertyValueImpl extends EObjectImpl implements TPropertyValue {
	protected TPropertyValueImpl() {
		super();
		// Each subclass shown sets its own class right after this call, replacing TPROPERTY_VALUE.
		eSetClass(BWLExtensionsPackage.Literals.TPROPERTY_VALUE);
	}


}
