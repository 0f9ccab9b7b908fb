package com.ibm.bpmn.model.bwlextensions.impl;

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
import com.ibm.bpmn.model.bwlextensions.TGlossaryType;
import com.ibm.bpmn.model.bwlextensions.TLevel;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TOption;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyName;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;
import com.ibm.bpmn.model.bwlextensions.TWaitTime;
import com.ibm.bpmn.model.bwlextensions.TWorkTime;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Document Root</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMixed <em>Mixed</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getXSISchemaLocation <em>XSI Schema Location</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getBpmAttributes <em>Bpm Attributes</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomNumber1 <em>Custom Number1</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getPropertyValue <em>Property Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomNumber2 <em>Custom Number2</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomNumber3 <em>Custom Number3</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomNumber4 <em>Custom Number4</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomNumber5 <em>Custom Number5</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCustomProperties <em>Custom Properties</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCycleTime <em>Cycle Time</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossaries <em>Glossaries</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossary <em>Glossary</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossaryType <em>Glossary Type</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMilestone <em>Milestone</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMilestones <em>Milestones</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getNumericliteralValue <em>Numericliteral Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getOption <em>Option</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProblem <em>Problem</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProperty <em>Property</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getPropertyName <em>Property Name</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getReferenceValue <em>Reference Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getRishLevel <em>Rish Level</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getRiskValue <em>Risk Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getStringliteralValue <em>Stringliteral Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getTimeUnit <em>Time Unit</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getValueAdd <em>Value Add</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getWaitTime <em>Wait Time</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getWorkTime <em>Work Time</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot {
	/**
	 * The cached value of the '{@link #getMixed() <em>Mixed</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMixed()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap mixed;

	/**
	 * The cached value of the '{@link #getXMLNSPrefixMap() <em>XMLNS Prefix Map</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getXMLNSPrefixMap()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, String> xMLNSPrefixMap;

	/**
	 * The cached value of the '{@link #getXSISchemaLocation() <em>XSI Schema Location</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getXSISchemaLocation()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, String> xSISchemaLocation;

	/**
	 * The default value of the '{@link #getGlossaryType() <em>Glossary Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGlossaryType()
	 * @generated
	 * @ordered
	 */
	protected static final TGlossaryType GLOSSARY_TYPE_EDEFAULT = TGlossaryType.INPUT_OUPUT;

	/**
	 * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLevel()
	 * @generated
	 * @ordered
	 */
	protected static final TLevel LEVEL_EDEFAULT = TLevel.LOW;

	/**
	 * The default value of the '{@link #getOption() <em>Option</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOption()
	 * @generated
	 * @ordered
	 */
	protected static final TOption OPTION_EDEFAULT = TOption.YES;

	/**
	 * The default value of the '{@link #getPropertyName() <em>Property Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPropertyName()
	 * @generated
	 * @ordered
	 */
	protected static final TPropertyName PROPERTY_NAME_EDEFAULT = TPropertyName.CUSTOMERS;

	/**
	 * The default value of the '{@link #getRishLevel() <em>Rish Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRishLevel()
	 * @generated
	 * @ordered
	 */
	protected static final TRiskLevel RISH_LEVEL_EDEFAULT = TRiskLevel.CONTROLLED;

	/**
	 * The default value of the '{@link #getTimeUnit() <em>Time Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeUnit()
	 * @generated
	 * @ordered
	 */
	protected static final TTimeUnit TIME_UNIT_EDEFAULT = TTimeUnit.MINUTES;

	protected DocumentRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BWLExtensionsPackage.Literals.DOCUMENT_ROOT;
	}

	public FeatureMap getMixed() {
		if (mixed == null) {
			mixed = new BasicFeatureMap(this, 0);
		}
		return mixed;
	}

	public EMap<String, String> getXMLNSPrefixMap() {
		if (xMLNSPrefixMap == null) {
			xMLNSPrefixMap = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 1);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String, String> getXSISchemaLocation() {
		if (xSISchemaLocation == null) {
			xSISchemaLocation = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 2);
		}
		return xSISchemaLocation;
	}

	public TBpmAttributes getBpmAttributes() {
		return (TBpmAttributes)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, true);
	}

	public NotificationChain basicSetBpmAttributes(TBpmAttributes newBpmAttributes, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, newBpmAttributes, msgs);
	}

	public void setBpmAttributes(TBpmAttributes newBpmAttributes) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, newBpmAttributes);
	}

	public TCustomNumber1 getCustomNumber1() {
		return (TCustomNumber1)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER1, true);
	}

	public NotificationChain basicSetCustomNumber1(TCustomNumber1 newCustomNumber1, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER1, newCustomNumber1, msgs);
	}

	public void setCustomNumber1(TCustomNumber1 newCustomNumber1) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER1, newCustomNumber1);
	}

	public TPropertyValue getPropertyValue() {
		return (TPropertyValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, true);
	}

	public NotificationChain basicSetPropertyValue(TPropertyValue newPropertyValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, newPropertyValue, msgs);
	}

	public void setPropertyValue(TPropertyValue newPropertyValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, newPropertyValue);
	}

	public TCustomNumber2 getCustomNumber2() {
		return (TCustomNumber2)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER2, true);
	}

	public NotificationChain basicSetCustomNumber2(TCustomNumber2 newCustomNumber2, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER2, newCustomNumber2, msgs);
	}

	public void setCustomNumber2(TCustomNumber2 newCustomNumber2) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER2, newCustomNumber2);
	}

	public TCustomNumber3 getCustomNumber3() {
		return (TCustomNumber3)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER3, true);
	}

	public NotificationChain basicSetCustomNumber3(TCustomNumber3 newCustomNumber3, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER3, newCustomNumber3, msgs);
	}

	public void setCustomNumber3(TCustomNumber3 newCustomNumber3) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER3, newCustomNumber3);
	}

	public TCustomNumber4 getCustomNumber4() {
		return (TCustomNumber4)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER4, true);
	}

	public NotificationChain basicSetCustomNumber4(TCustomNumber4 newCustomNumber4, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER4, newCustomNumber4, msgs);
	}

	public void setCustomNumber4(TCustomNumber4 newCustomNumber4) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER4, newCustomNumber4);
	}

	public TCustomNumber5 getCustomNumber5() {
		return (TCustomNumber5)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER5, true);
	}

	public NotificationChain basicSetCustomNumber5(TCustomNumber5 newCustomNumber5, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER5, newCustomNumber5, msgs);
	}

	public void setCustomNumber5(TCustomNumber5 newCustomNumber5) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER5, newCustomNumber5);
	}

	public TCustomProperty getCustomProperties() {
		return (TCustomProperty)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_PROPERTIES, true);
	}

	public NotificationChain basicSetCustomProperties(TCustomProperty newCustomProperties, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_PROPERTIES, newCustomProperties, msgs);
	}

	public void setCustomProperties(TCustomProperty newCustomProperties) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_PROPERTIES, newCustomProperties);
	}

	public TCycleTime getCycleTime() {
		return (TCycleTime)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, true);
	}

	public NotificationChain basicSetCycleTime(TCycleTime newCycleTime, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, newCycleTime, msgs);
	}

	public void setCycleTime(TCycleTime newCycleTime) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, newCycleTime);
	}

	public TGlossaries getGlossaries() {
		return (TGlossaries)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, true);
	}

	public NotificationChain basicSetGlossaries(TGlossaries newGlossaries, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, newGlossaries, msgs);
	}

	public void setGlossaries(TGlossaries newGlossaries) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, newGlossaries);
	}

	public TGlossary getGlossary() {
		return (TGlossary)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, true);
	}

	public NotificationChain basicSetGlossary(TGlossary newGlossary, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, newGlossary, msgs);
	}

	public void setGlossary(TGlossary newGlossary) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, newGlossary);
	}

	public TGlossaryType getGlossaryType() {
		return (TGlossaryType)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY_TYPE, true);
	}

	public void setGlossaryType(TGlossaryType newGlossaryType) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY_TYPE, newGlossaryType);
	}

	public TLevel getLevel() {
		return (TLevel)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__LEVEL, true);
	}

	public void setLevel(TLevel newLevel) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__LEVEL, newLevel);
	}

	public TMilestone getMilestone() {
		return (TMilestone)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, true);
	}

	public NotificationChain basicSetMilestone(TMilestone newMilestone, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, newMilestone, msgs);
	}

	public void setMilestone(TMilestone newMilestone) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, newMilestone);
	}

	public TMilestones getMilestones() {
		return (TMilestones)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, true);
	}

	public NotificationChain basicSetMilestones(TMilestones newMilestones, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, newMilestones, msgs);
	}

	public void setMilestones(TMilestones newMilestones) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, newMilestones);
	}

	public TNumericLiteralValue getNumericliteralValue() {
		return (TNumericLiteralValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, true);
	}

	public NotificationChain basicSetNumericliteralValue(TNumericLiteralValue newNumericliteralValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, newNumericliteralValue, msgs);
	}

	public void setNumericliteralValue(TNumericLiteralValue newNumericliteralValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, newNumericliteralValue);
	}

	public TOption getOption() {
		return (TOption)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__OPTION, true);
	}

	public void setOption(TOption newOption) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__OPTION, newOption);
	}

	public TProblem getProblem() {
		return (TProblem)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, true);
	}

	public NotificationChain basicSetProblem(TProblem newProblem, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, newProblem, msgs);
	}

	public void setProblem(TProblem newProblem) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, newProblem);
	}

	public TProperties getProperties() {
		return (TProperties)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, true);
	}

	public NotificationChain basicSetProperties(TProperties newProperties, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, newProperties, msgs);
	}

	public void setProperties(TProperties newProperties) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, newProperties);
	}

	public TProperty getProperty() {
		return (TProperty)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, true);
	}

	public NotificationChain basicSetProperty(TProperty newProperty, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, newProperty, msgs);
	}

	public void setProperty(TProperty newProperty) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, newProperty);
	}

	public TPropertyName getPropertyName() {
		return (TPropertyName)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_NAME, true);
	}

	public void setPropertyName(TPropertyName newPropertyName) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_NAME, newPropertyName);
	}

	public TReferenceValue getReferenceValue() {
		return (TReferenceValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, true);
	}

	public NotificationChain basicSetReferenceValue(TReferenceValue newReferenceValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, newReferenceValue, msgs);
	}

	public void setReferenceValue(TReferenceValue newReferenceValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, newReferenceValue);
	}

	public TRiskLevel getRishLevel() {
		return (TRiskLevel)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISH_LEVEL, true);
	}

	public void setRishLevel(TRiskLevel newRishLevel) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISH_LEVEL, newRishLevel);
	}

	public TRisk getRiskValue() {
		return (TRisk)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, true);
	}

	public NotificationChain basicSetRiskValue(TRisk newRiskValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, newRiskValue, msgs);
	}

	public void setRiskValue(TRisk newRiskValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, newRiskValue);
	}

	public TStringLiteralValue getStringliteralValue() {
		return (TStringLiteralValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, true);
	}

	public NotificationChain basicSetStringliteralValue(TStringLiteralValue newStringliteralValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, newStringliteralValue, msgs);
	}

	public void setStringliteralValue(TStringLiteralValue newStringliteralValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, newStringliteralValue);
	}

	public TTimeUnit getTimeUnit() {
		return (TTimeUnit)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__TIME_UNIT, true);
	}

	public void setTimeUnit(TTimeUnit newTimeUnit) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__TIME_UNIT, newTimeUnit);
	}

	public TValueAdd getValueAdd() {
		return (TValueAdd)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, true);
	}

	public NotificationChain basicSetValueAdd(TValueAdd newValueAdd, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, newValueAdd, msgs);
	}

	public void setValueAdd(TValueAdd newValueAdd) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, newValueAdd);
	}

	public TWaitTime getWaitTime() {
		return (TWaitTime)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WAIT_TIME, true);
	}

	public NotificationChain basicSetWaitTime(TWaitTime newWaitTime, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WAIT_TIME, newWaitTime, msgs);
	}

	public void setWaitTime(TWaitTime newWaitTime) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WAIT_TIME, newWaitTime);
	}

	public TWorkTime getWorkTime() {
		return (TWorkTime)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WORK_TIME, true);
	}

	public NotificationChain basicSetWorkTime(TWorkTime newWorkTime, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WORK_TIME, newWorkTime, msgs);
	}

	public void setWorkTime(TWorkTime newWorkTime) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__WORK_TIME, newWorkTime);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case 3:
				return basicSetBpmAttributes(null, msgs);
			case 4:
				return basicSetCustomNumber1(null, msgs);
			case 5:
				return basicSetPropertyValue(null, msgs);
			case 6:
				return basicSetCustomNumber2(null, msgs);
			case 7:
				return basicSetCustomNumber3(null, msgs);
			case 8:
				return basicSetCustomNumber4(null, msgs);
			case 9:
				return basicSetCustomNumber5(null, msgs);
			case 10:
				return basicSetCustomProperties(null, msgs);
			case 11:
				return basicSetCycleTime(null, msgs);
			case 12:
				return basicSetGlossaries(null, msgs);
			case 13:
				return basicSetGlossary(null, msgs);
			case 16:
				return basicSetMilestone(null, msgs);
			case 17:
				return basicSetMilestones(null, msgs);
			case 18:
				return basicSetNumericliteralValue(null, msgs);
			case 20:
				return basicSetProblem(null, msgs);
			case 21:
				return basicSetProperties(null, msgs);
			case 22:
				return basicSetProperty(null, msgs);
			case 24:
				return basicSetReferenceValue(null, msgs);
			case 26:
				return basicSetRiskValue(null, msgs);
			case 27:
				return basicSetStringliteralValue(null, msgs);
			case 29:
				return basicSetValueAdd(null, msgs);
			case 30:
				return basicSetWaitTime(null, msgs);
			case 31:
				return basicSetWorkTime(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (coreType) return getMixed();
				return ((FeatureMap.Internal)getMixed()).getWrapper();
			case 1:
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case 2:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case 3:
				return getBpmAttributes();
			case 4:
				return getCustomNumber1();
			case 5:
				return getPropertyValue();
			case 6:
				return getCustomNumber2();
			case 7:
				return getCustomNumber3();
			case 8:
				return getCustomNumber4();
			case 9:
				return getCustomNumber5();
			case 10:
				return getCustomProperties();
			case 11:
				return getCycleTime();
			case 12:
				return getGlossaries();
			case 13:
				return getGlossary();
			case 14:
				return getGlossaryType();
			case 15:
				return getLevel();
			case 16:
				return getMilestone();
			case 17:
				return getMilestones();
			case 18:
				return getNumericliteralValue();
			case 19:
				return getOption();
			case 20:
				return getProblem();
			case 21:
				return getProperties();
			case 22:
				return getProperty();
			case 23:
				return getPropertyName();
			case 24:
				return getReferenceValue();
			case 25:
				return getRishLevel();
			case 26:
				return getRiskValue();
			case 27:
				return getStringliteralValue();
			case 28:
				return getTimeUnit();
			case 29:
				return getValueAdd();
			case 30:
				return getWaitTime();
			case 31:
				return getWorkTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				((FeatureMap.Internal)getMixed()).set(newValue);
				return;
			case 1:
				((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
				return;
			case 2:
				((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
				return;
			case 3:
				setBpmAttributes((TBpmAttributes)newValue);
				return;
			case 4:
				setCustomNumber1((TCustomNumber1)newValue);
				return;
			case 5:
				setPropertyValue((TPropertyValue)newValue);
				return;
			case 6:
				setCustomNumber2((TCustomNumber2)newValue);
				return;
			case 7:
				setCustomNumber3((TCustomNumber3)newValue);
				return;
			case 8:
				setCustomNumber4((TCustomNumber4)newValue);
				return;
			case 9:
				setCustomNumber5((TCustomNumber5)newValue);
				return;
			case 10:
				setCustomProperties((TCustomProperty)newValue);
				return;
			case 11:
				setCycleTime((TCycleTime)newValue);
				return;
			case 12:
				setGlossaries((TGlossaries)newValue);
				return;
			case 13:
				setGlossary((TGlossary)newValue);
				return;
			case 14:
				setGlossaryType((TGlossaryType)newValue);
				return;
			case 15:
				setLevel((TLevel)newValue);
				return;
			case 16:
				setMilestone((TMilestone)newValue);
				return;
			case 17:
				setMilestones((TMilestones)newValue);
				return;
			case 18:
				setNumericliteralValue((TNumericLiteralValue)newValue);
				return;
			case 19:
				setOption((TOption)newValue);
				return;
			case 20:
				setProblem((TProblem)newValue);
				return;
			case 21:
				setProperties((TProperties)newValue);
				return;
			case 22:
				setProperty((TProperty)newValue);
				return;
			case 23:
				setPropertyName((TPropertyName)newValue);
				return;
			case 24:
				setReferenceValue((TReferenceValue)newValue);
				return;
			case 25:
				setRishLevel((TRiskLevel)newValue);
				return;
			case 26:
				setRiskValue((TRisk)newValue);
				return;
			case 27:
				setStringliteralValue((TStringLiteralValue)newValue);
				return;
			case 28:
				setTimeUnit((TTimeUnit)newValue);
				return;
			case 29:
				setValueAdd((TValueAdd)newValue);
				return;
			case 30:
				setWaitTime((TWaitTime)newValue);
				return;
			case 31:
				setWorkTime((TWorkTime)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getMixed().clear();
				return;
			case 1:
				getXMLNSPrefixMap().clear();
				return;
			case 2:
				getXSISchemaLocation().clear();
				return;
			case 3:
				setBpmAttributes((TBpmAttributes)null);
				return;
			case 4:
				setCustomNumber1((TCustomNumber1)null);
				return;
			case 5:
				setPropertyValue((TPropertyValue)null);
				return;
			case 6:
				setCustomNumber2((TCustomNumber2)null);
				return;
			case 7:
				setCustomNumber3((TCustomNumber3)null);
				return;
			case 8:
				setCustomNumber4((TCustomNumber4)null);
				return;
			case 9:
				setCustomNumber5((TCustomNumber5)null);
				return;
			case 10:
				setCustomProperties((TCustomProperty)null);
				return;
			case 11:
				setCycleTime((TCycleTime)null);
				return;
			case 12:
				setGlossaries((TGlossaries)null);
				return;
			case 13:
				setGlossary((TGlossary)null);
				return;
			case 14:
				setGlossaryType(GLOSSARY_TYPE_EDEFAULT);
				return;
			case 15:
				setLevel(LEVEL_EDEFAULT);
				return;
			case 16:
				setMilestone((TMilestone)null);
				return;
			case 17:
				setMilestones((TMilestones)null);
				return;
			case 18:
				setNumericliteralValue((TNumericLiteralValue)null);
				return;
			case 19:
				setOption(OPTION_EDEFAULT);
				return;
			case 20:
				setProblem((TProblem)null);
				return;
			case 21:
				setProperties((TProperties)null);
				return;
			case 22:
				setProperty((TProperty)null);
				return;
			case 23:
				setPropertyName(PROPERTY_NAME_EDEFAULT);
				return;
			case 24:
				setReferenceValue((TReferenceValue)null);
				return;
			case 25:
				setRishLevel(RISH_LEVEL_EDEFAULT);
				return;
			case 26:
				setRiskValue((TRisk)null);
				return;
			case 27:
				setStringliteralValue((TStringLiteralValue)null);
				return;
			case 28:
				setTimeUnit(TIME_UNIT_EDEFAULT);
				return;
			case 29:
				setValueAdd((TValueAdd)null);
				return;
			case 30:
				setWaitTime((TWaitTime)null);
				return;
			case 31:
				setWorkTime((TWorkTime)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return mixed != null && !mixed.isEmpty();
			case 1:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case 2:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case 3:
				return getBpmAttributes() != null;
			case 4:
				return getCustomNumber1() != null;
			case 5:
				return getPropertyValue() != null;
			case 6:
				return getCustomNumber2() != null;
			case 7:
				return getCustomNumber3() != null;
			case 8:
				return getCustomNumber4() != null;
			case 9:
				return getCustomNumber5() != null;
			case 10:
				return getCustomProperties() != null;
			case 11:
				return getCycleTime() != null;
			case 12:
				return getGlossaries() != null;
			case 13:
				return getGlossary() != null;
			case 14:
				return getGlossaryType() != GLOSSARY_TYPE_EDEFAULT;
			case 15:
				return getLevel() != LEVEL_EDEFAULT;
			case 16:
				return getMilestone() != null;
			case 17:
				return getMilestones() != null;
			case 18:
				return getNumericliteralValue() != null;
			case 19:
				return getOption() != OPTION_EDEFAULT;
			case 20:
				return getProblem() != null;
			case 21:
				return getProperties() != null;
			case 22:
				return getProperty() != null;
			case 23:
				return getPropertyName() != PROPERTY_NAME_EDEFAULT;
			case 24:
				return getReferenceValue() != null;
			case 25:
				return getRishLevel() != RISH_LEVEL_EDEFAULT;
			case 26:
				return getRiskValue() != null;
			case 27:
				return getStringliteralValue() != null;
			case 28:
				return getTimeUnit() != TIME_UNIT_EDEFAULT;
			case 29:
				return getValueAdd() != null;
			case 30:
				return getWaitTime() != null;
			case 31:
				return getWorkTime() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
