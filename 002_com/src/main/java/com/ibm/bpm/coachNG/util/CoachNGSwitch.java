package com.ibm.bpm.coachNG.util;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ContentBox;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.CustomHTML;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.GridLayoutCell;
import com.ibm.bpm.coachNG.GridLayoutContainer;
import com.ibm.bpm.coachNG.GridLayoutItem;
import com.ibm.bpm.coachNG.Layout;
import com.ibm.bpm.coachNG.ViewRef;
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
public class CoachNGSwitch<T> extends Switch<T> {
	protected static CoachNGPackage modelPackage;

	public CoachNGSwitch() {
		if (modelPackage == null) {
			modelPackage = CoachNGPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case CoachNGPackage.BASE_LAYOUT_ITEM: {
				BaseLayoutItem baseLayoutItem = (BaseLayoutItem)theEObject;
				T result = caseBaseLayoutItem(baseLayoutItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.CONFIG_DATA: {
				ConfigData configData = (ConfigData)theEObject;
				T result = caseConfigData(configData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.CONTENT_BOX: {
				ContentBox contentBox = (ContentBox)theEObject;
				T result = caseContentBox(contentBox);
				if (result == null) result = caseBaseLayoutItem(contentBox);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.CONTENT_BOX_CONTRIB: {
				ContentBoxContrib contentBoxContrib = (ContentBoxContrib)theEObject;
				T result = caseContentBoxContrib(contentBoxContrib);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.CUSTOM_HTML: {
				CustomHTML customHTML = (CustomHTML)theEObject;
				T result = caseCustomHTML(customHTML);
				if (result == null) result = caseBaseLayoutItem(customHTML);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.DOCUMENT_ROOT: {
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.LAYOUT: {
				Layout layout = (Layout)theEObject;
				T result = caseLayout(layout);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.VIEW_REF: {
				ViewRef viewRef = (ViewRef)theEObject;
				T result = caseViewRef(viewRef);
				if (result == null) result = caseBaseLayoutItem(viewRef);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.GRID_LAYOUT_ITEM: {
				GridLayoutItem gridLayoutItem = (GridLayoutItem)theEObject;
				T result = caseGridLayoutItem(gridLayoutItem);
				if (result == null) result = caseBaseLayoutItem(gridLayoutItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.GRID_LAYOUT_CELL: {
				GridLayoutCell gridLayoutCell = (GridLayoutCell)theEObject;
				T result = caseGridLayoutCell(gridLayoutCell);
				if (result == null) result = caseGridLayoutItem(gridLayoutCell);
				if (result == null) result = caseBaseLayoutItem(gridLayoutCell);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CoachNGPackage.GRID_LAYOUT_CONTAINER: {
				GridLayoutContainer gridLayoutContainer = (GridLayoutContainer)theEObject;
				T result = caseGridLayoutContainer(gridLayoutContainer);
				if (result == null) result = caseGridLayoutItem(gridLayoutContainer);
				if (result == null) result = caseBaseLayoutItem(gridLayoutContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public T caseBaseLayoutItem(BaseLayoutItem object) {
		return null;
	}

	public T caseConfigData(ConfigData object) {
		return null;
	}

	public T caseContentBox(ContentBox object) {
		return null;
	}

	public T caseContentBoxContrib(ContentBoxContrib object) {
		return null;
	}

	public T caseCustomHTML(CustomHTML object) {
		return null;
	}

	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	public T caseLayout(Layout object) {
		return null;
	}

	public T caseViewRef(ViewRef object) {
		return null;
	}

	public T caseGridLayoutItem(GridLayoutItem object) {
		return null;
	}

	public T caseGridLayoutCell(GridLayoutCell object) {
		return null;
	}

	public T caseGridLayoutContainer(GridLayoutContainer object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //CoachNGSwitch
