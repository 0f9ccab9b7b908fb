package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TRootElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TProperties;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>TBpm Attributes</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getGlossaries
 * <em>Glossaries</em>}</li>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getMilestones
 * <em>Milestones</em>}</li>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getProperties
 * <em>Properties</em>}</li>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getTargetNamespace
 * <em>Target Namespace</em>}</li>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getVersion
 * <em>Version</em>}</li>
 * <li>{@link com.ibm.bpmn.model.bwlextensions.impl.TBpmAttributesImpl#getAnyAttribute1
 * <em>Any Attribute1</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class TBpmAttributesImpl extends TRootElementImpl implements TBpmAttributes {
  /**
   * The cached value of the '{@link #getGlossaries() <em>Glossaries</em>}' containment reference.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getGlossaries()
   * @generated
   * @ordered
   */
  protected TGlossaries glossaries;

  /**
   * The cached value of the '{@link #getMilestones() <em>Milestones</em>}' containment reference.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getMilestones()
   * @generated
   * @ordered
   */
  protected TMilestones milestones;

  /**
   * The cached value of the '{@link #getProperties() <em>Properties</em>}' containment reference.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getProperties()
   * @generated
   * @ordered
   */
  protected TProperties properties;

  /**
   * The default value of the '{@link #getTargetNamespace() <em>Target Namespace</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getTargetNamespace()
   * @generated
   * @ordered
   */
  protected static final String TARGET_NAMESPACE_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getTargetNamespace() <em>Target Namespace</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getTargetNamespace()
   * @generated
   * @ordered
   */
  protected String targetNamespace = TARGET_NAMESPACE_EDEFAULT;

  /**
   * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getVersion()
   * @generated
   * @ordered
   */
  protected static final String VERSION_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getVersion()
   * @generated
   * @ordered
   */
  protected String version = VERSION_EDEFAULT;

  /**
   * The cached value of the '{@link #getAnyAttribute1() <em>Any Attribute1</em>}' attribute list.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @see #getAnyAttribute1()
   * @generated
   * @ordered
   */
  protected FeatureMap anyAttribute1;

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  protected TBpmAttributesImpl() {
    super();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return BWLExtensionsPackage.Literals.TBPM_ATTRIBUTES;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public TGlossaries getGlossaries() {
    return glossaries;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetGlossaries(TGlossaries newGlossaries, NotificationChain msgs) {
    TGlossaries oldGlossaries = glossaries;
    glossaries = newGlossaries;
    if (eNotificationRequired()) {
      ENotificationImpl notification =
          new ENotificationImpl(this, Notification.SET, 4,
              oldGlossaries, newGlossaries);
      if (msgs == null)
        msgs = notification;
      else
        msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setGlossaries(TGlossaries newGlossaries) {
    if (newGlossaries != glossaries) {
      NotificationChain msgs = null;
      if (glossaries != null)
        msgs =
            ((InternalEObject) glossaries).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                - 4, null, msgs);
      if (newGlossaries != null)
        msgs =
            ((InternalEObject) newGlossaries).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                - 4, null, msgs);
      msgs = basicSetGlossaries(newGlossaries, msgs);
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4,
          newGlossaries, newGlossaries));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public TMilestones getMilestones() {
    return milestones;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetMilestones(TMilestones newMilestones, NotificationChain msgs) {
    TMilestones oldMilestones = milestones;
    milestones = newMilestones;
    if (eNotificationRequired()) {
      ENotificationImpl notification =
          new ENotificationImpl(this, Notification.SET, 5,
              oldMilestones, newMilestones);
      if (msgs == null)
        msgs = notification;
      else
        msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setMilestones(TMilestones newMilestones) {
    if (newMilestones != milestones) {
      NotificationChain msgs = null;
      if (milestones != null)
        msgs =
            ((InternalEObject) milestones).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                - 5, null, msgs);
      if (newMilestones != null)
        msgs =
            ((InternalEObject) newMilestones).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                - 5, null, msgs);
      msgs = basicSetMilestones(newMilestones, msgs);
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5,
          newMilestones, newMilestones));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public TProperties getProperties() {
    return properties;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetProperties(TProperties newProperties, NotificationChain msgs) {
    TProperties oldProperties = properties;
    properties = newProperties;
    if (eNotificationRequired()) {
      ENotificationImpl notification =
          new ENotificationImpl(this, Notification.SET, 6,
              oldProperties, newProperties);
      if (msgs == null)
        msgs = notification;
      else
        msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setProperties(TProperties newProperties) {
    if (newProperties != properties) {
      NotificationChain msgs = null;
      if (properties != null)
        msgs =
            ((InternalEObject) properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                - 6, null, msgs);
      if (newProperties != null)
        msgs =
            ((InternalEObject) newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                - 6, null, msgs);
      msgs = basicSetProperties(newProperties, msgs);
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 6,
          newProperties, newProperties));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String getTargetNamespace() {
    return targetNamespace;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setTargetNamespace(String newTargetNamespace) {
    String oldTargetNamespace = targetNamespace;
    targetNamespace = newTargetNamespace;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 7,
          oldTargetNamespace, targetNamespace));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String getVersion() {
    return version;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void setVersion(String newVersion) {
    String oldVersion = version;
    version = newVersion;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 8,
          oldVersion, version));
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public FeatureMap getAnyAttribute1() {
    if (anyAttribute1 == null)
      anyAttribute1 = new BasicFeatureMap(this, 9);
    return anyAttribute1;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case 4:
        return basicSetGlossaries(null, msgs);
      case 5:
        return basicSetMilestones(null, msgs);
      case 6:
        return basicSetProperties(null, msgs);
      case 9:
        return ((InternalEList<?>) getAnyAttribute1()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case 4:
        return getGlossaries();
      case 5:
        return getMilestones();
      case 6:
        return getProperties();
      case 7:
        return getTargetNamespace();
      case 8:
        return getVersion();
      case 9:
        if (coreType)
          return getAnyAttribute1();
        return ((FeatureMap.Internal) getAnyAttribute1()).getWrapper();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case 4:
        setGlossaries((TGlossaries) newValue);
        return;
      case 5:
        setMilestones((TMilestones) newValue);
        return;
      case 6:
        setProperties((TProperties) newValue);
        return;
      case 7:
        setTargetNamespace((String) newValue);
        return;
      case 8:
        setVersion((String) newValue);
        return;
      case 9:
        ((FeatureMap.Internal) getAnyAttribute1()).set(newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 4:
        setGlossaries((TGlossaries) null);
        return;
      case 5:
        setMilestones((TMilestones) null);
        return;
      case 6:
        setProperties((TProperties) null);
        return;
      case 7:
        setTargetNamespace(TARGET_NAMESPACE_EDEFAULT);
        return;
      case 8:
        setVersion(VERSION_EDEFAULT);
        return;
      case 9:
        getAnyAttribute1().clear();
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 4:
        return glossaries != null;
      case 5:
        return milestones != null;
      case 6:
        return properties != null;
      case 7:
        return TARGET_NAMESPACE_EDEFAULT == null ? targetNamespace != null : !TARGET_NAMESPACE_EDEFAULT
            .equals(targetNamespace);
      case 8:
        return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
      case 9:
        return anyAttribute1 != null && !anyAttribute1.isEmpty();
    }
    return super.eIsSet(featureID);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String toString() {
    if (eIsProxy())
      return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (targetNamespace: ");
    result.append(targetNamespace);
    result.append(", version: ");
    result.append(version);
    result.append(", anyAttribute1: ");
    result.append(anyAttribute1);
    result.append(')');
    return result.toString();
  }

} //TBpmAttributesImpl
