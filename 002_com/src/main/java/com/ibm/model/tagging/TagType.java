package com.ibm.model.tagging;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tag Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.model.tagging.TagType#getValue <em>Value</em>}</li>
 *   <li>{@link com.ibm.model.tagging.TagType#getId <em>Id</em>}</li>
 * </ul>
 *
 * @see com.ibm.model.tagging.TaggingPackage#getTagType()
 * @generated
 */
public interface TagType extends EObject {
	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 * @see com.ibm.model.tagging.TaggingPackage#getTagType_Value()
	 * @generated
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ibm.model.tagging.TagType#getValue <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(String value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ibm.model.tagging.TaggingPackage#getTagType_Id()
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ibm.model.tagging.TagType#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);

} // TagType
