package com.ibm.bpmn.model.bwlextensions;

import javax.xml.namespace.QName;

/**
 * A representation of the model object '<em><b>TReferenceValue</b></em>'.
 */
public interface TReferenceValue extends TPropertyValue {
	/**
	 * Refers to another element by qualified name rather than by object reference.
	 */
	QName getValueRef();

	void setValueRef(QName value);
}
