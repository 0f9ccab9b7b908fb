package com.ibm.bpmn.model.bwlextensions.util;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;
import com.ibm.bpmn.model.bpmn20.TRootElement;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.DocumentRoot;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber1;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber2;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber3;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber4;
import com.ibm.bpmn.model.bwlextensions.TCustomNumber5;
import com.ibm.bpmn.model.bwlextensions.TCustomProperty;
import com.ibm.bpmn.model.bwlextensions.TCycleTime;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;
import com.ibm.bpmn.model.bwlextensions.TWaitTime;
import com.ibm.bpmn.model.bwlextensions.TWorkTime;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage
 * @generated NOT
 */
public class BWLExtensionsSwitch<T> {
	/**
	 * The cached model package
	 * @generated NOT
	 */
	protected static BWLExtensionsPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public BWLExtensionsSwitch() {
		if (modelPackage == null) {
			modelPackage = BWLExtensionsPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated NOT
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated NOT
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated NOT
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				TBpmAttributes tBpmAttributes = (TBpmAttributes)theEObject;
				T result = caseTBpmAttributes(tBpmAttributes);
				if (result == null) result = caseTRootElement(tBpmAttributes);
				if (result == null) result = caseTBaseElement(tBpmAttributes);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				TCustomNumber1 tCustomNumber1 = (TCustomNumber1)theEObject;
				T result = caseTCustomNumber1(tCustomNumber1);
				if (result == null) result = caseTPropertyValue(tCustomNumber1);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				TCustomNumber2 tCustomNumber2 = (TCustomNumber2)theEObject;
				T result = caseTCustomNumber2(tCustomNumber2);
				if (result == null) result = caseTPropertyValue(tCustomNumber2);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				TCustomNumber3 tCustomNumber3 = (TCustomNumber3)theEObject;
				T result = caseTCustomNumber3(tCustomNumber3);
				if (result == null) result = caseTPropertyValue(tCustomNumber3);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				TCustomNumber4 tCustomNumber4 = (TCustomNumber4)theEObject;
				T result = caseTCustomNumber4(tCustomNumber4);
				if (result == null) result = caseTPropertyValue(tCustomNumber4);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				TCustomNumber5 tCustomNumber5 = (TCustomNumber5)theEObject;
				T result = caseTCustomNumber5(tCustomNumber5);
				if (result == null) result = caseTPropertyValue(tCustomNumber5);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				TCustomProperty tCustomProperty = (TCustomProperty)theEObject;
				T result = caseTCustomProperty(tCustomProperty);
				if (result == null) result = caseTProperty(tCustomProperty);
				if (result == null) result = caseTBaseElement(tCustomProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				TCycleTime tCycleTime = (TCycleTime)theEObject;
				T result = caseTCycleTime(tCycleTime);
				if (result == null) result = caseTPropertyValue(tCycleTime);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				TGlossaries tGlossaries = (TGlossaries)theEObject;
				T result = caseTGlossaries(tGlossaries);
				if (result == null) result = caseTBaseElement(tGlossaries);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				TGlossary tGlossary = (TGlossary)theEObject;
				T result = caseTGlossary(tGlossary);
				if (result == null) result = caseTBaseElement(tGlossary);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				TMilestone tMilestone = (TMilestone)theEObject;
				T result = caseTMilestone(tMilestone);
				if (result == null) result = caseTLane(tMilestone);
				if (result == null) result = caseTBaseElement(tMilestone);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				TMilestones tMilestones = (TMilestones)theEObject;
				T result = caseTMilestones(tMilestones);
				if (result == null) result = caseTLaneSet(tMilestones);
				if (result == null) result = caseTBaseElement(tMilestones);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				TNumericLiteralValue tNumericLiteralValue = (TNumericLiteralValue)theEObject;
				T result = caseTNumericLiteralValue(tNumericLiteralValue);
				if (result == null) result = caseTPropertyValue(tNumericLiteralValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				TProblem tProblem = (TProblem)theEObject;
				T result = caseTProblem(tProblem);
				if (result == null) result = caseTReferenceValue(tProblem);
				if (result == null) result = caseTPropertyValue(tProblem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				TProperties tProperties = (TProperties)theEObject;
				T result = caseTProperties(tProperties);
				if (result == null) result = caseTBaseElement(tProperties);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				TProperty tProperty = (TProperty)theEObject;
				T result = caseTProperty(tProperty);
				if (result == null) result = caseTBaseElement(tProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				TPropertyValue tPropertyValue = (TPropertyValue)theEObject;
				T result = caseTPropertyValue(tPropertyValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				TReferenceValue tReferenceValue = (TReferenceValue)theEObject;
				T result = caseTReferenceValue(tReferenceValue);
				if (result == null) result = caseTPropertyValue(tReferenceValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				TRisk tRisk = (TRisk)theEObject;
				T result = caseTRisk(tRisk);
				if (result == null) result = caseTPropertyValue(tRisk);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				TStringLiteralValue tStringLiteralValue = (TStringLiteralValue)theEObject;
				T result = caseTStringLiteralValue(tStringLiteralValue);
				if (result == null) result = caseTPropertyValue(tStringLiteralValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				TValueAdd tValueAdd = (TValueAdd)theEObject;
				T result = caseTValueAdd(tValueAdd);
				if (result == null) result = caseTPropertyValue(tValueAdd);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				TWaitTime tWaitTime = (TWaitTime)theEObject;
				T result = caseTWaitTime(tWaitTime);
				if (result == null) result = caseTPropertyValue(tWaitTime);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				TWorkTime tWorkTime = (TWorkTime)theEObject;
				T result = caseTWorkTime(tWorkTime);
				if (result == null) result = caseTPropertyValue(tWorkTime);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Document Root</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Document Root</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TBpm Attributes</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TBpm Attributes</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTBpmAttributes(TBpmAttributes object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Number1</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Number1</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomNumber1(TCustomNumber1 object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Number2</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Number2</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomNumber2(TCustomNumber2 object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Number3</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Number3</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomNumber3(TCustomNumber3 object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Number4</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Number4</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomNumber4(TCustomNumber4 object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Number5</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Number5</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomNumber5(TCustomNumber5 object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCustom Property</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCustom Property</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCustomProperty(TCustomProperty object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TCycle Time</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TCycle Time</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTCycleTime(TCycleTime object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TGlossaries</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TGlossaries</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTGlossaries(TGlossaries object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TGlossary</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TGlossary</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTGlossary(TGlossary object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TMilestone</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TMilestone</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTMilestone(TMilestone object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TMilestones</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TMilestones</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTMilestones(TMilestones object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TNumeric Literal Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TNumeric Literal Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTNumericLiteralValue(TNumericLiteralValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TProblem</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TProblem</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTProblem(TProblem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TProperties</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TProperties</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTProperties(TProperties object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TProperty</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TProperty</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTProperty(TProperty object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TProperty Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TProperty Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTPropertyValue(TPropertyValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TReference Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TReference Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTReferenceValue(TReferenceValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TRisk</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TRisk</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTRisk(TRisk object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TString Literal Value</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TString Literal Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTStringLiteralValue(TStringLiteralValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TValue Add</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TValue Add</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTValueAdd(TValueAdd object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TWait Time</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TWait Time</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTWaitTime(TWaitTime object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TWork Time</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>TWork Time</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTWorkTime(TWorkTime object) {
		return null;
	}

	/**
	 * Test the given object to see if it is a {@link TBaseElement}.<br/>
	 * <!-- begin-user-doc -->
	 * This method is generated so that the default case method may be overridden to access foriegn classes.<br/>
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public T caseTBaseElement(TBaseElement object) {
		return null;
	}

	/**
	 * Test the given object to see if it is a {@link TRootElement}.<br/>
	 * <!-- begin-user-doc -->
	 * This method is generated so that the default case method may be overridden to access foriegn classes.<br/>
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public T caseTRootElement(TRootElement object) {
		return null;
	}

    /**
     * Test the given object to see if it is a {@link TLane}.<br/>
     * <!-- begin-user-doc -->
     * This method is generated so that the default case method may be overridden to access foriegn classes.<br/>
     * <!-- end-user-doc -->
     * @generated not
     */
    public T caseTLane(TLane object) {
        return null;
    }

    /**
     * Test the given object to see if it is a {@link TLaneSet}.<br/>
     * <!-- begin-user-doc -->
     * This method is generated so that the default case method may be overridden to access foriegn classes.<br/>
     * <!-- end-user-doc -->
     * @generated not
     */
    public T caseTLaneSet(TLaneSet object) {
        return null;
    }

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

}
