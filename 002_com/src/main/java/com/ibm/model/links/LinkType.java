package com.ibm.model.links;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Link Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.model.links.LinkType#getKind <em>Kind</em>}</li>
 *   <li>{@link com.ibm.model.links.LinkType#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.model.links.LinkType#getResource <em>Resource</em>}</li>
 *   <li>{@link com.ibm.model.links.LinkType#getResourceTypeHint <em>Resource Type Hint</em>}</li>
 * </ul>
 *
 * @see com.ibm.model.links.LinksPackage#getLinkType()
 * @generated
 */
public interface LinkType extends EObject {
	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute.
	 * The default value is <code>"http://www.ibm.com/xmlns/links/oslc"</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kind</em>' attribute.
	 * @see #isSetKind()
	 * @see #unsetKind()
	 * @see #setKind(String)
	 * @see com.ibm.model.links.LinksPackage#getLinkType_Kind()
	 * @generated
	 */
	String getKind();

	/**
	 * Sets the value of the '{@link com.ibm.model.links.LinkType#getKind <em>Kind</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kind</em>' attribute.
	 * @see #isSetKind()
	 * @see #unsetKind()
	 * @see #getKind()
	 * @generated
	 */
	void setKind(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.model.links.LinkType#getKind <em>Kind</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetKind()
	 * @see #getKind()
	 * @see #setKind(String)
	 * @generated
	 */
	void unsetKind();

	/**
	 * Returns whether the value of the '{@link com.ibm.model.links.LinkType#getKind <em>Kind</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Kind</em>' attribute is set.
	 * @see #unsetKind()
	 * @see #getKind()
	 * @see #setKind(String)
	 * @generated
	 */
	boolean isSetKind();

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see #setType(String)
	 * @see com.ibm.model.links.LinksPackage#getLinkType_Type()
	 * @generated
	 */
	String getType();

	/**
	 * Sets the value of the '{@link com.ibm.model.links.LinkType#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see #getType()
	 * @generated
	 */
	void setType(String value);

	/**
	 * Returns the value of the '<em><b>Resource</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource</em>' attribute.
	 * @see #setResource(String)
	 * @see com.ibm.model.links.LinksPackage#getLinkType_Resource()
	 * @generated
	 */
	String getResource();

	/**
	 * Sets the value of the '{@link com.ibm.model.links.LinkType#getResource <em>Resource</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Resource</em>' attribute.
	 * @see #getResource()
	 * @generated
	 */
	void setResource(String value);

	/**
	 * Returns the value of the '<em><b>Resource Type Hint</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource Type Hint</em>' attribute.
	 * @see #setResourceTypeHint(String)
	 * @see com.ibm.model.links.LinksPackage#getLinkType_ResourceTypeHint()
	 * @generated
	 */
	String getResourceTypeHint();

	/**
	 * Sets the value of the '{@link com.ibm.model.links.LinkType#getResourceTypeHint <em>Resource Type Hint</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Resource Type Hint</em>' attribute.
	 * @see #getResourceTypeHint()
	 * @generated
	 */
	void setResourceTypeHint(String value);

} // LinkType
