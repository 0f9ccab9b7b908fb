package com.alvilin.organization;

import org.eclipse.emf.ecore.EObject;

/**
 * A model element of an organization chart, identified by a UUID.
 * @model abstract="true"
 * @generated
 */
public interface Element extends EObject {

	/**
	 * The identifier of the element; a new element gets a fresh UUID.
	 * @model id="true"
	 * @generated
	 */
	String getUuid();

	/**
	 * @generated
	 */
	void setUuid(String value);
}
