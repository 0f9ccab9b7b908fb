package com.ibm.model.tagging.util;

import com.ibm.model.tagging.DocumentRoot;
import com.ibm.model.tagging.TagType;
import com.ibm.model.tagging.TaggingPackage;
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
public class TaggingSwitch<T> extends Switch<T> {
	protected static TaggingPackage modelPackage;

	public TaggingSwitch() {
		if (modelPackage == null) {
			modelPackage = TaggingPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case TaggingPackage.DOCUMENT_ROOT: {
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TaggingPackage.TAG_TYPE: {
				TagType tagType = (TagType)theEObject;
				T result = caseTagType(tagType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	public T caseTagType(TagType object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //TaggingSwitch
