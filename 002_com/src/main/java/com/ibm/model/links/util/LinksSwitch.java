package com.ibm.model.links.util;

import com.ibm.model.links.DocumentRoot;
import com.ibm.model.links.LinkType;
import com.ibm.model.links.LinksPackage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: calls the <code>caseXXX</code> method
 * for each class of the object's class, starting with the actual class and going up the
 * supertypes, until one returns a non-null result; else {@link #defaultCase(EObject)}.
 * <!-- end-user-doc -->
 * @generated
 */
public class LinksSwitch<T> extends Switch<T> {
	protected static LinksPackage modelPackage;

	public LinksSwitch() {
		if (modelPackage == null) {
			modelPackage = LinksPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case LinksPackage.DOCUMENT_ROOT: {
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LinksPackage.LINK_TYPE: {
				LinkType linkType = (LinkType)theEObject;
				T result = caseLinkType(linkType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	public T caseLinkType(LinkType object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //LinksSwitch
