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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter
 * <code>createXXX</code> method for each class of the model. <!-- end-user-doc -->
 * @see com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage
 * @generated
 */
public class BWLExtensionsAdapterFactory extends AdapterFactoryImpl {
  /**
   * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  protected static BWLExtensionsPackage modelPackage;

  /**
   * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  public BWLExtensionsAdapterFactory() {
    if (modelPackage == null)
      modelPackage = BWLExtensionsPackage.eINSTANCE;
  }

  /**
   * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc -->
   * This implementation returns <code>true</code> if the object is either the model's package or is
   * an instance object of the model. <!-- end-user-doc -->
   * @return whether this factory is applicable for the type of the object.
   * @generated
   */
  @Override
  public boolean isFactoryForType(Object object) {
    if (object == modelPackage)
      return true;
    if (object instanceof EObject)
      return ((EObject) object).eClass().getEPackage() == modelPackage;
    return false;
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods. <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected BWLExtensionsSwitch<Adapter> modelSwitch =
      new BWLExtensionsSwitch<Adapter>() {
        @Override
        public Adapter caseDocumentRoot(DocumentRoot object) {
          return createDocumentRootAdapter();
        }

        @Override
        public Adapter caseTBpmAttributes(TBpmAttributes object) {
          return createTBpmAttributesAdapter();
        }

        @Override
        public Adapter caseTCustomNumber1(TCustomNumber1 object) {
          return createTCustomNumber1Adapter();
        }

        @Override
        public Adapter caseTCustomNumber2(TCustomNumber2 object) {
          return createTCustomNumber2Adapter();
        }

        @Override
        public Adapter caseTCustomNumber3(TCustomNumber3 object) {
          return createTCustomNumber3Adapter();
        }

        @Override
        public Adapter caseTCustomNumber4(TCustomNumber4 object) {
          return createTCustomNumber4Adapter();
        }

        @Override
        public Adapter caseTCustomNumber5(TCustomNumber5 object) {
          return createTCustomNumber5Adapter();
        }

        @Override
        public Adapter caseTCustomProperty(TCustomProperty object) {
          return createTCustomPropertyAdapter();
        }

        @Override
        public Adapter caseTCycleTime(TCycleTime object) {
          return createTCycleTimeAdapter();
        }

        @Override
        public Adapter caseTGlossaries(TGlossaries object) {
          return createTGlossariesAdapter();
        }

        @Override
        public Adapter caseTGlossary(TGlossary object) {
          return createTGlossaryAdapter();
        }

        @Override
        public Adapter caseTMilestone(TMilestone object) {
          return createTMilestoneAdapter();
        }

        @Override
        public Adapter caseTMilestones(TMilestones object) {
          return createTMilestonesAdapter();
        }

        @Override
        public Adapter caseTNumericLiteralValue(TNumericLiteralValue object) {
          return createTNumericLiteralValueAdapter();
        }

        @Override
        public Adapter caseTProblem(TProblem object) {
          return createTProblemAdapter();
        }

        @Override
        public Adapter caseTProperties(TProperties object) {
          return createTPropertiesAdapter();
        }

        @Override
        public Adapter caseTProperty(TProperty object) {
          return createTPropertyAdapter();
        }

        @Override
        public Adapter caseTPropertyValue(TPropertyValue object) {
          return createTPropertyValueAdapter();
        }

        @Override
        public Adapter caseTReferenceValue(TReferenceValue object) {
          return createTReferenceValueAdapter();
        }

        @Override
        public Adapter caseTRisk(TRisk object) {
          return createTRiskAdapter();
        }

        @Override
        public Adapter caseTStringLiteralValue(TStringLiteralValue object) {
          return createTStringLiteralValueAdapter();
        }

        @Override
        public Adapter caseTValueAdd(TValueAdd object) {
          return createTValueAddAdapter();
        }

        @Override
        public Adapter caseTWaitTime(TWaitTime object) {
          return createTWaitTimeAdapter();
        }

        @Override
        public Adapter caseTWorkTime(TWorkTime object) {
          return createTWorkTimeAdapter();
        }

        @Override
        public Adapter caseTBaseElement(TBaseElement object) {
          return createTBaseElementAdapter();
        }

        @Override
        public Adapter caseTRootElement(TRootElement object) {
          return createTRootElementAdapter();
        }

        @Override
        public Adapter caseTLane(TLane object) {
          return createTLaneAdapter();
        }

        @Override
        public Adapter caseTLaneSet(TLaneSet object) {
          return createTLaneSetAdapter();
        }

        @Override
        public Adapter defaultCase(EObject object) {
          return createEObjectAdapter();
        }
      };

  /**
   * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @param target the object to adapt.
   * @return the adapter for the <code>target</code>.
   * @generated
   */
  @Override
  public Adapter createAdapter(Notifier target) {
    return modelSwitch.doSwitch((EObject) target);
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.DocumentRoot <em>Document Root</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.DocumentRoot
   * @generated
   */
  public Adapter createDocumentRootAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TBpmAttributes <em>TBpm Attributes</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TBpmAttributes
   * @generated
   */
  public Adapter createTBpmAttributesAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomNumber1 <em>TCustom Number1</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomNumber1
   * @generated
   */
  public Adapter createTCustomNumber1Adapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomNumber2 <em>TCustom Number2</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomNumber2
   * @generated
   */
  public Adapter createTCustomNumber2Adapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomNumber3 <em>TCustom Number3</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomNumber3
   * @generated
   */
  public Adapter createTCustomNumber3Adapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomNumber4 <em>TCustom Number4</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomNumber4
   * @generated
   */
  public Adapter createTCustomNumber4Adapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomNumber5 <em>TCustom Number5</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomNumber5
   * @generated
   */
  public Adapter createTCustomNumber5Adapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCustomProperty <em>TCustom Property</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCustomProperty
   * @generated
   */
  public Adapter createTCustomPropertyAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TCycleTime <em>TCycle Time</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TCycleTime
   * @generated
   */
  public Adapter createTCycleTimeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TGlossaries <em>TGlossaries</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TGlossaries
   * @generated
   */
  public Adapter createTGlossariesAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TGlossary <em>TGlossary</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TGlossary
   * @generated
   */
  public Adapter createTGlossaryAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TMilestone <em>TMilestone</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TMilestone
   * @generated
   */
  public Adapter createTMilestoneAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TMilestones <em>TMilestones</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TMilestones
   * @generated
   */
  public Adapter createTMilestonesAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue <em>TNumeric Literal Value</em>}'.
   * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue
   * @generated
   */
  public Adapter createTNumericLiteralValueAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TProblem <em>TProblem</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TProblem
   * @generated
   */
  public Adapter createTProblemAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TProperties <em>TProperties</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TProperties
   * @generated
   */
  public Adapter createTPropertiesAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TProperty <em>TProperty</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TProperty
   * @generated
   */
  public Adapter createTPropertyAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TPropertyValue <em>TProperty Value</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TPropertyValue
   * @generated
   */
  public Adapter createTPropertyValueAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TReferenceValue <em>TReference Value</em>}'. <!--
   * begin-user-doc --> This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TReferenceValue
   * @generated
   */
  public Adapter createTReferenceValueAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TRisk <em>TRisk</em>}'. <!-- begin-user-doc --> This
   * default implementation returns null so that we can easily ignore cases; it's useful to ignore a
   * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TRisk
   * @generated
   */
  public Adapter createTRiskAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TStringLiteralValue <em>TString Literal Value</em>}'.
   * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore
   * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
   * end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TStringLiteralValue
   * @generated
   */
  public Adapter createTStringLiteralValueAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TValueAdd <em>TValue Add</em>}'. <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TValueAdd
   * @generated
   */
  public Adapter createTValueAddAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TWaitTime <em>TWait Time</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TWaitTime
   * @generated
   */
  public Adapter createTWaitTimeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '
   * {@link com.ibm.bpmn.model.bwlextensions.TWorkTime <em>TWork Time</em>}'. <!-- begin-user-doc
   * --> This default implementation returns null so that we can easily ignore cases; it's useful to
   * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bwlextensions.TWorkTime
   * @generated
   */
  public Adapter createTWorkTimeAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.bpmn.model.bpmn20.TBaseElement
   * <em>TBase Element</em>}'. <!-- begin-user-doc --> This default implementation returns null so
   * that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all
   * the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bpmn20.TBaseElement
   * @generated
   */
  public Adapter createTBaseElementAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.bpmn.model.bpmn20.TRootElement
   * <em>TRoot Element</em>}'. <!-- begin-user-doc --> This default implementation returns null so
   * that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all
   * the cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bpmn20.TRootElement
   * @generated
   */
  public Adapter createTRootElementAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.bpmn.model.bpmn20.TLane
   * <em>TLane</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we
   * can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases
   * anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bpmn20.TLane
   * @generated
   */
  public Adapter createTLaneAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.bpmn.model.bpmn20.TLaneSet
   * <em>TLane Set</em>}'. <!-- begin-user-doc --> This default implementation returns null so that
   * we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
   * cases anyway. <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.bpmn.model.bpmn20.TLaneSet
   * @generated
   */
  public Adapter createTLaneSetAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation
   * returns null. <!-- end-user-doc -->
   * @return the new adapter.
   * @generated
   */
  public Adapter createEObjectAdapter() {
    return null;
  }

} //BWLExtensionsAdapterFactory
