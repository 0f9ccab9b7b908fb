package com.ibm.model.tagging.impl;

import com.ibm.model.tagging.DocumentRoot;
import com.ibm.model.tagging.TagType;
import com.ibm.model.tagging.TaggingFactory;
import com.ibm.model.tagging.TaggingPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class TaggingFactoryImpl extends EFactoryImpl implements TaggingFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TaggingFactory init() {
		try {
			TaggingFactory theTaggingFactory = (TaggingFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.ibm.com/xmlns/tagging"); 
			if (theTaggingFactory != null) {
				return theTaggingFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TaggingFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TaggingFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case TaggingPackage.DOCUMENT_ROOT: return createDocumentRoot();
			case TaggingPackage.TAG_TYPE: return createTagType();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public DocumentRoot createDocumentRoot() {
		return new DocumentRootImpl();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TagType createTagType() {
		return new TagTypeImpl();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TaggingPackage getTaggingPackage() {
		return (TaggingPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static TaggingPackage getPackage() {
		return TaggingPackage.eINSTANCE;
	}

} //TaggingFactoryImpl
