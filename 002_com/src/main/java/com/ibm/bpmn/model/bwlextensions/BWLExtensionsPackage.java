/*
 * Describes an EMF Ecore package for a set of BPMN extension elements. It gives each model class,
 * enum and data type a fixed integer ID, and gives each structural feature a position within its
 * class. The interface exposes the package singleton, an accessor for each registered classifier
 * and for each feature it declares, and the factory for the model objects. The nested Literals
 * interface caches those same metadata objects as constants. Integer IDs are fixed at compile
 * time, while every metadata object is fetched at run time from the single eINSTANCE, so the two
 * views must stay aligned with the implementation that builds the package.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bwlextensions.impl.BWLExtensionsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Every int constant below is a compile-time constant, so Java inlines it into callers and reading
 * one does not initialise this interface. Only eINSTANCE and the Literals fields force
 * initialisation.
 */
public interface BWLExtensionsPackage extends EPackage {

	/**
	 * Classifier ID of the document root class. The following DOCUMENT_ROOT__ constants are
	 * feature positions inside that class, numbered from 0.
	 */
	final int DOCUMENT_ROOT = 0;
	/**
	 * The first three document-root features (mixed content, namespace prefix map, schema
	 * location) come before the element features. Every later document-root index is therefore
	 * offset by three from its element's position in the list.
	 */
	final int DOCUMENT_ROOT__MIXED = 0;
	final int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;
	final int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;
	/**
	 * Positions 3 to 31 are one feature per top-level element. Their order here is the positional
	 * order an implementation must use; for example, PROPERTY_VALUE sits at 5, between
	 * CUSTOM_NUMBER1 and CUSTOM_NUMBER2, not alphabetically.
	 */
	final int DOCUMENT_ROOT__BPM_ATTRIBUTES = 3;
	final int DOCUMENT_ROOT__CUSTOM_NUMBER1 = 4;
	final int DOCUMENT_ROOT__PROPERTY_VALUE = 5;
	final int DOCUMENT_ROOT__CUSTOM_NUMBER2 = 6;
	final int DOCUMENT_ROOT__CUSTOM_NUMBER3 = 7;
	final int DOCUMENT_ROOT__CUSTOM_NUMBER4 = 8;
	final int DOCUMENT_ROOT__CUSTOM_NUMBER5 = 9;
	final int DOCUMENT_ROOT__CUSTOM_PROPERTIES = 10;
	final int DOCUMENT_ROOT__CYCLE_TIME = 11;
	final int DOCUMENT_ROOT__GLOSSARIES = 12;
	final int DOCUMENT_ROOT__GLOSSARY = 13;
	final int DOCUMENT_ROOT__GLOSSARY_TYPE = 14;
	final int DOCUMENT_ROOT__LEVEL = 15;
	final int DOCUMENT_ROOT__MILESTONE = 16;
	final int DOCUMENT_ROOT__MILESTONES = 17;
	final int DOCUMENT_ROOT__NUMERICLITERAL_VALUE = 18;
	final int DOCUMENT_ROOT__OPTION = 19;
	final int DOCUMENT_ROOT__PROBLEM = 20;
	final int DOCUMENT_ROOT__PROPERTIES = 21;
	final int DOCUMENT_ROOT__PROPERTY = 22;
	final int DOCUMENT_ROOT__PROPERTY_NAME = 23;
	final int DOCUMENT_ROOT__REFERENCE_VALUE = 24;
	/**
	 * The name reads RISH_LEVEL and is used as written; RISK_VALUE at 26 is a separate feature.
	 * Renaming either would break every caller of the matching accessor and Literals field.
	 */
	final int DOCUMENT_ROOT__RISH_LEVEL = 25;
	final int DOCUMENT_ROOT__RISK_VALUE = 26;
	final int DOCUMENT_ROOT__STRINGLITERAL_VALUE = 27;
	final int DOCUMENT_ROOT__TIME_UNIT = 28;
	final int DOCUMENT_ROOT__VALUE_ADD = 29;
	final int DOCUMENT_ROOT__WAIT_TIME = 30;
	final int DOCUMENT_ROOT__WORK_TIME = 31;
	/**
	 * Feature count is the last index plus one: positions 0 through 31 give 32. Any added
	 * document-root feature must raise this value and keep the indices dense.
	 */
	final int DOCUMENT_ROOT_FEATURE_COUNT = 32;

	/**
	 * Classifier IDs are not assigned in the order the constants appear. This class is 1, while
	 * TPROPERTY_VALUE below is 17 and TPROPERTY is 16, so look up each ID by name rather than
	 * assuming sequence.
	 */
	final int TBPM_ATTRIBUTES = 1;
	/**
	 * Indices 0 to 3 (documentation, extension elements, id, any attribute) recur with identical
	 * numbers in several classes here. Code that addresses those four features by index can use
	 * one value across those classes.
	 */
	final int TBPM_ATTRIBUTES__DOCUMENTATION = 0;
	final int TBPM_ATTRIBUTES__EXTENSION_ELEMENTS = 1;
	final int TBPM_ATTRIBUTES__ID = 2;
	final int TBPM_ATTRIBUTES__ANY_ATTRIBUTE = 3;
	final int TBPM_ATTRIBUTES__GLOSSARIES = 4;
	final int TBPM_ATTRIBUTES__MILESTONES = 5;
	final int TBPM_ATTRIBUTES__PROPERTIES = 6;
	final int TBPM_ATTRIBUTES__TARGET_NAMESPACE = 7;
	final int TBPM_ATTRIBUTES__VERSION = 8;
	/**
	 * A second any-attribute feature at 9, distinct from ANY_ATTRIBUTE at 3. Both are valid
	 * positions and must not be conflated.
	 */
	final int TBPM_ATTRIBUTES__ANY_ATTRIBUTE1 = 9;
	final int TBPM_ATTRIBUTES_FEATURE_COUNT = 10;

	/**
	 * Declares zero features, so any feature index on this class is out of range. TPROPERTY at 16
	 * carries the value through its PROPERTY_VALUE reference.
	 */
	final int TPROPERTY_VALUE = 17;
	final int TPROPERTY_VALUE_FEATURE_COUNT = 0;

	/**
	 * The five custom-number classes (IDs 2 to 6) each hold a single feature at index 0, so each
	 * FEATURE_COUNT is 1.
	 */
	final int TCUSTOM_NUMBER1 = 2;
	final int TCUSTOM_NUMBER1__VALUE = 0;
	final int TCUSTOM_NUMBER1_FEATURE_COUNT = 1;

	final int TCUSTOM_NUMBER2 = 3;
	final int TCUSTOM_NUMBER2__VALUE = 0;
	final int TCUSTOM_NUMBER2_FEATURE_COUNT = 1;

	final int TCUSTOM_NUMBER3 = 4;
	final int TCUSTOM_NUMBER3__VALUE = 0;
	final int TCUSTOM_NUMBER3_FEATURE_COUNT = 1;

	final int TCUSTOM_NUMBER4 = 5;
	final int TCUSTOM_NUMBER4__VALUE = 0;
	final int TCUSTOM_NUMBER4_FEATURE_COUNT = 1;

	final int TCUSTOM_NUMBER5 = 6;
	final int TCUSTOM_NUMBER5__VALUE = 0;
	final int TCUSTOM_NUMBER5_FEATURE_COUNT = 1;

	/**
	 * Lays out the four common features, then name (4), value group (5) and value (6), for a count
	 * of 7.
	 */
	final int TPROPERTY = 16;
	final int TPROPERTY__DOCUMENTATION = 0;
	final int TPROPERTY__EXTENSION_ELEMENTS = 1;
	final int TPROPERTY__ID = 2;
	final int TPROPERTY__ANY_ATTRIBUTE = 3;
	final int TPROPERTY__PROPERTY_NAME = 4;
	final int TPROPERTY__PROPERTY_VALUE_GROUP = 5;
	final int TPROPERTY__PROPERTY_VALUE = 6;
	final int TPROPERTY_FEATURE_COUNT = 7;

	/**
	 * Keeps TPROPERTY's seven positions unchanged and appends LABEL at 7, so the count rises to 8.
	 * Indices 0 to 6 mean the same feature in both classes.
	 */
	final int TCUSTOM_PROPERTY = 7;
	final int TCUSTOM_PROPERTY__DOCUMENTATION = 0;
	final int TCUSTOM_PROPERTY__EXTENSION_ELEMENTS = 1;
	final int TCUSTOM_PROPERTY__ID = 2;
	final int TCUSTOM_PROPERTY__ANY_ATTRIBUTE = 3;
	final int TCUSTOM_PROPERTY__PROPERTY_NAME = 4;
	final int TCUSTOM_PROPERTY__PROPERTY_VALUE_GROUP = 5;
	final int TCUSTOM_PROPERTY__PROPERTY_VALUE = 6;
	final int TCUSTOM_PROPERTY__LABEL = 7;
	final int TCUSTOM_PROPERTY_FEATURE_COUNT = 8;

	/**
	 * The three time classes (cycle 8, wait 22, work 23) share a layout: UNIT at 0 and VALUE at 1,
	 * count 2.
	 */
	final int TCYCLE_TIME = 8;
	final int TCYCLE_TIME__UNIT = 0;
	final int TCYCLE_TIME__VALUE = 1;
	final int TCYCLE_TIME_FEATURE_COUNT = 2;

	final int TGLOSSARIES = 9;
	final int TGLOSSARIES__DOCUMENTATION = 0;
	final int TGLOSSARIES__EXTENSION_ELEMENTS = 1;
	final int TGLOSSARIES__ID = 2;
	final int TGLOSSARIES__ANY_ATTRIBUTE = 3;
	final int TGLOSSARIES__GLOSSARY = 4;
	final int TGLOSSARIES_FEATURE_COUNT = 5;

	final int TGLOSSARY = 10;
	final int TGLOSSARY__DOCUMENTATION = 0;
	final int TGLOSSARY__EXTENSION_ELEMENTS = 1;
	final int TGLOSSARY__ID = 2;
	final int TGLOSSARY__ANY_ATTRIBUTE = 3;
	final int TGLOSSARY__TYPE = 4;
	final int TGLOSSARY__NAME = 5;
	final int TGLOSSARY__DESCRIPTION = 6;
	final int TGLOSSARY_FEATURE_COUNT = 7;

	/**
	 * Features 4 to 8 follow the four common ones, and PROPERTIES is last at 9, for a count of 10.
	 * Only PROPERTIES has its own accessor below.
	 */
	final int TMILESTONE = 11;
	final int TMILESTONE__DOCUMENTATION = 0;
	final int TMILESTONE__EXTENSION_ELEMENTS = 1;
	final int TMILESTONE__ID = 2;
	final int TMILESTONE__ANY_ATTRIBUTE = 3;
	final int TMILESTONE__PARTITION_ELEMENT = 4;
	final int TMILESTONE__FLOW_NODE_REF = 5;
	final int TMILESTONE__CHILD_LANE_SET = 6;
	final int TMILESTONE__NAME = 7;
	final int TMILESTONE__PARTITION_ELEMENT_REF = 8;
	final int TMILESTONE__PROPERTIES = 9;
	final int TMILESTONE_FEATURE_COUNT = 10;

	/**
	 * Positions 4 (lane) and 5 (name) exist in this layout, but getTMilestones below declares no
	 * per-feature accessor for them.
	 */
	final int TMILESTONES = 12;
	final int TMILESTONES__DOCUMENTATION = 0;
	final int TMILESTONES__EXTENSION_ELEMENTS = 1;
	final int TMILESTONES__ID = 2;
	final int TMILESTONES__ANY_ATTRIBUTE = 3;
	final int TMILESTONES__LANE = 4;
	final int TMILESTONES__NAME = 5;
	final int TMILESTONES_FEATURE_COUNT = 6;

	final int TNUMERIC_LITERAL_VALUE = 13;
	final int TNUMERIC_LITERAL_VALUE__VALUE = 0;
	final int TNUMERIC_LITERAL_VALUE_FEATURE_COUNT = 1;

	/**
	 * TREFERENCE_VALUE and TPROBLEM both place a value reference at index 0. TPROBLEM then adds
	 * severity at 1 and frequency at 2.
	 */
	final int TREFERENCE_VALUE = 18;
	final int TREFERENCE_VALUE__VALUE_REF = 0;
	final int TREFERENCE_VALUE_FEATURE_COUNT = 1;

	final int TPROBLEM = 14;
	final int TPROBLEM__VALUE_REF = 0;
	final int TPROBLEM__SEVERITY = 1;
	final int TPROBLEM__FREQUENCY = 2;
	final int TPROBLEM_FEATURE_COUNT = 3;

	final int TPROPERTIES = 15;
	final int TPROPERTIES__DOCUMENTATION = 0;
	final int TPROPERTIES__EXTENSION_ELEMENTS = 1;
	final int TPROPERTIES__ID = 2;
	final int TPROPERTIES__ANY_ATTRIBUTE = 3;
	final int TPROPERTIES__PROPERTY = 4;
	final int TPROPERTIES_FEATURE_COUNT = 5;

	final int TRISK = 19;
	final int TRISK__LEVEL = 0;
	final int TRISK_FEATURE_COUNT = 1;

	final int TSTRING_LITERAL_VALUE = 20;
	final int TSTRING_LITERAL_VALUE__VALUE = 0;
	final int TSTRING_LITERAL_VALUE_FEATURE_COUNT = 1;

	final int TVALUE_ADD = 21;
	final int TVALUE_ADD__HAS_VALUE = 0;
	final int TVALUE_ADD_FEATURE_COUNT = 1;

	final int TWAIT_TIME = 22;
	final int TWAIT_TIME__UNIT = 0;
	final int TWAIT_TIME__VALUE = 1;
	final int TWAIT_TIME_FEATURE_COUNT = 2;

	final int TWORK_TIME = 23;
	final int TWORK_TIME__UNIT = 0;
	final int TWORK_TIME__VALUE = 1;
	final int TWORK_TIME_FEATURE_COUNT = 2;

	/**
	 * IDs 24 to 29 are the six enums, which have no features and so no FEATURE_COUNT constants.
	 */
	final int TGLOSSARY_TYPE = 24;

	final int TLEVEL = 25;

	final int TOPTION = 26;

	final int TPROPERTY_NAME = 27;

	final int TRISK_LEVEL = 28;

	final int TTIME_UNIT = 29;

	/**
	 * IDs 30 to 35 are data types, each pairing one enum at an offset of six. For example,
	 * TGLOSSARY_TYPE is 24, so TGLOSSARY_TYPE_OBJECT is 24 + 6 = 30, and TTIME_UNIT at 29 pairs
	 * with 35.
	 */
	final int TGLOSSARY_TYPE_OBJECT = 30;

	final int TLEVEL_OBJECT = 31;

	final int TOPTION_OBJECT = 32;

	final int TPROPERTY_NAME_OBJECT = 33;

	final int TRISK_LEVEL_OBJECT = 34;

	final int TTIME_UNIT_OBJECT = 35;

	/**
	 * Name and prefix are the same string; the prefix is what serialized XML uses for this
	 * namespace.
	 */
	final String eNAME = "bwlextensions";
	/**
	 * The namespace URI is the key that identifies this package's elements in XML and in EMF's
	 * package registry.
	 */
	final String eNS_URI = "http://www.ibm.com/bpm/Extensions";
	final String eNS_PREFIX = "bwlextensions";

	/**
	 * Built once, when this interface is first initialised, by the implementation's init method.
	 * Every accessor call in Literals goes through this instance, so Literals cannot be ready
	 * before it is set.
	 */
	final BWLExtensionsPackage eINSTANCE = BWLExtensionsPackageImpl.init();

	/**
	 * Accessors return the runtime metadata objects that match the integer IDs above. They need
	 * eINSTANCE to have been initialised.
	 */
	EClass getDocumentRoot();

	EReference getDocumentRoot_BpmAttributes();

	EReference getDocumentRoot_CustomNumber1();

	EReference getDocumentRoot_CustomNumber2();

	EReference getDocumentRoot_CustomNumber3();

	EReference getDocumentRoot_CustomNumber4();

	EReference getDocumentRoot_CustomNumber5();

	EReference getDocumentRoot_CustomProperties();

	EReference getDocumentRoot_CycleTime();

	EReference getDocumentRoot_Glossaries();

	EReference getDocumentRoot_Glossary();

	/**
	 * Of the document-root accessors, only the six enum-named elements (glossary type, level,
	 * option, property name, rish level, time unit) and mixed return EAttribute. All the other
	 * element accessors return EReference, to their class types.
	 */
	EAttribute getDocumentRoot_GlossaryType();

	EAttribute getDocumentRoot_Level();

	EReference getDocumentRoot_Milestone();

	EReference getDocumentRoot_Milestones();

	EReference getDocumentRoot_NumericliteralValue();

	EAttribute getDocumentRoot_Option();

	EReference getDocumentRoot_Problem();

	EAttribute getDocumentRoot_PropertyName();

	EReference getDocumentRoot_Properties();

	EReference getDocumentRoot_Property();

	EReference getDocumentRoot_PropertyValue();

	EReference getDocumentRoot_ReferenceValue();

	EAttribute getDocumentRoot_RishLevel();

	EReference getDocumentRoot_RiskValue();

	EReference getDocumentRoot_StringliteralValue();

	EAttribute getDocumentRoot_TimeUnit();

	EReference getDocumentRoot_ValueAdd();

	EReference getDocumentRoot_WaitTime();

	EReference getDocumentRoot_WorkTime();

	/**
	 * Mixed content, prefix map and schema location hold document-root positions 0 to 2. Their
	 * accessors are declared after the element ones, so declaration order here does not reflect
	 * feature order.
	 */
	EAttribute getDocumentRoot_Mixed();

	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	/**
	 * Accessors cover only the features introduced for this class (glossaries, milestones,
	 * properties, target namespace, version, second any-attribute). Indices 0 to 3 have no
	 * accessor on this interface.
	 */
	EClass getTBpmAttributes();

	EReference getTBpmAttributes_Glossaries();

	EReference getTBpmAttributes_Milestones();

	EReference getTBpmAttributes_Properties();

	EAttribute getTBpmAttributes_AnyAttribute1();

	EAttribute getTBpmAttributes_TargetNamespace();

	EAttribute getTBpmAttributes_Version();

	EClass getTCustomNumber1();

	EAttribute getTCustomNumber1_Value();

	EClass getTCustomNumber2();

	EAttribute getTCustomNumber2_Value();

	EClass getTCustomNumber3();

	EAttribute getTCustomNumber3_Value();

	EClass getTCustomNumber4();

	EAttribute getTCustomNumber4_Value();

	EClass getTCustomNumber5();

	EAttribute getTCustomNumber5_Value();

	/**
	 * Only LABEL has its own accessor; the shared property features are reached through the
	 * TPROPERTY accessors.
	 */
	EClass getTCustomProperty();

	EAttribute getTCustomProperty_Label();

	EClass getTCycleTime();

	EAttribute getTCycleTime_Unit();

	EAttribute getTCycleTime_Value();

	EClass getTGlossaries();

	EReference getTGlossaries_Glossary();

	EClass getTGlossary();

	EAttribute getTGlossary_Type();

	EAttribute getTGlossary_Name();

	EAttribute getTGlossary_Description();

	EClass getTMilestone();

	EReference getTMilestone_Properties();

	EClass getTMilestones();

	EClass getTNumericLiteralValue();

	EAttribute getTNumericLiteralValue_Value();

	EClass getTProblem();

	EAttribute getTProblem_Severity();

	EAttribute getTProblem_Frequency();

	EClass getTProperties();

	EReference getTProperties_Property();

	EClass getTProperty();

	EAttribute getTProperty_PropertyName();

	EAttribute getTProperty_PropertyValueGroup();

	EReference getTProperty_PropertyValue();

	/**
	 * Has no feature accessors, matching its feature count of 0.
	 */
	EClass getTPropertyValue();

	EClass getTReferenceValue();

	EAttribute getTReferenceValue_ValueRef();

	EClass getTRisk();

	EAttribute getTRisk_Level();

	EClass getTStringLiteralValue();

	EAttribute getTStringLiteralValue_Value();

	EClass getTValueAdd();

	EAttribute getTValueAdd_HasValue();

	EClass getTWaitTime();

	EAttribute getTWaitTime_Unit();

	EAttribute getTWaitTime_Value();

	EClass getTWorkTime();

	EAttribute getTWorkTime_Unit();

	EAttribute getTWorkTime_Value();

	/**
	 * Enum accessors return EEnum metadata for IDs 24 to 29. The matching data-type accessors
	 * follow.
	 */
	EEnum getTGlossaryType();

	EEnum getTLevel();

	EEnum getTOption();

	EEnum getTPropertyName();

	EEnum getTRiskLevel();

	EEnum getTTimeUnit();

	/**
	 * Returns the data type paired with the glossary-type enum (ID 30). The other five follow the
	 * same six-position offset.
	 */
	EDataType getTGlossaryTypeObject();

	EDataType getTLevelObject();

	EDataType getTOptionObject();

	EDataType getTPropertyNameObject();

	EDataType getTRiskLevelObject();

	EDataType getTTimeUnitObject();

	/**
	 * Gives the factory that creates instances of the classes described by this package.
	 */
	BWLExtensionsFactory getBWLExtensionsFactory();

	/**
	 * Each field is resolved by calling eINSTANCE when Literals is first initialised. Touching any
	 * Literals field therefore initialises the package first, and a failure inside init would
	 * surface here.
	 */
	public interface Literals {
		/**
		 * Caches the same EClass that getDocumentRoot returns, so callers can compare by identity
		 * without repeating the lookup.
		 */
		final EClass DOCUMENT_ROOT = BWLExtensionsPackage.eINSTANCE.getDocumentRoot();
		final EAttribute DOCUMENT_ROOT__MIXED = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Mixed();
		final EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_XMLNSPrefixMap();
		final EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_XSISchemaLocation();
		final EReference DOCUMENT_ROOT__BPM_ATTRIBUTES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_BpmAttributes();
		final EReference DOCUMENT_ROOT__CUSTOM_NUMBER1 = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomNumber1();
		final EReference DOCUMENT_ROOT__PROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_PropertyValue();
		final EReference DOCUMENT_ROOT__CUSTOM_NUMBER2 = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomNumber2();
		final EReference DOCUMENT_ROOT__CUSTOM_NUMBER3 = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomNumber3();
		final EReference DOCUMENT_ROOT__CUSTOM_NUMBER4 = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomNumber4();
		final EReference DOCUMENT_ROOT__CUSTOM_NUMBER5 = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomNumber5();
		final EReference DOCUMENT_ROOT__CUSTOM_PROPERTIES = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_CustomProperties();
		final EReference DOCUMENT_ROOT__CYCLE_TIME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_CycleTime();
		final EReference DOCUMENT_ROOT__GLOSSARIES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Glossaries();
		final EReference DOCUMENT_ROOT__GLOSSARY = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Glossary();
		final EAttribute DOCUMENT_ROOT__GLOSSARY_TYPE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_GlossaryType();
		final EAttribute DOCUMENT_ROOT__LEVEL = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Level();
		final EReference DOCUMENT_ROOT__MILESTONE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Milestone();
		final EReference DOCUMENT_ROOT__MILESTONES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Milestones();
		final EReference DOCUMENT_ROOT__NUMERICLITERAL_VALUE = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_NumericliteralValue();
		final EAttribute DOCUMENT_ROOT__OPTION = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Option();
		final EReference DOCUMENT_ROOT__PROBLEM = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Problem();
		final EReference DOCUMENT_ROOT__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Properties();
		final EReference DOCUMENT_ROOT__PROPERTY = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Property();
		final EAttribute DOCUMENT_ROOT__PROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_PropertyName();
		final EReference DOCUMENT_ROOT__REFERENCE_VALUE = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_ReferenceValue();
		final EAttribute DOCUMENT_ROOT__RISH_LEVEL = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_RishLevel();
		final EReference DOCUMENT_ROOT__RISK_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_RiskValue();
		final EReference DOCUMENT_ROOT__STRINGLITERAL_VALUE = BWLExtensionsPackage.eINSTANCE
				.getDocumentRoot_StringliteralValue();
		final EAttribute DOCUMENT_ROOT__TIME_UNIT = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_TimeUnit();
		final EReference DOCUMENT_ROOT__VALUE_ADD = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_ValueAdd();
		final EReference DOCUMENT_ROOT__WAIT_TIME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_WaitTime();
		final EReference DOCUMENT_ROOT__WORK_TIME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_WorkTime();

		/**
		 * Literals holds entries only for features with a dedicated accessor. The shared indices 0
		 * to 3 of TBPM_ATTRIBUTES, for example, have no constant here.
		 */
		final EClass TBPM_ATTRIBUTES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes();
		final EReference TBPM_ATTRIBUTES__GLOSSARIES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Glossaries();
		final EReference TBPM_ATTRIBUTES__MILESTONES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Milestones();
		final EReference TBPM_ATTRIBUTES__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Properties();
		final EAttribute TBPM_ATTRIBUTES__TARGET_NAMESPACE = BWLExtensionsPackage.eINSTANCE
				.getTBpmAttributes_TargetNamespace();
		final EAttribute TBPM_ATTRIBUTES__VERSION = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Version();
		final EAttribute TBPM_ATTRIBUTES__ANY_ATTRIBUTE1 = BWLExtensionsPackage.eINSTANCE
				.getTBpmAttributes_AnyAttribute1();

		/**
		 * Each custom-number class contributes one class literal and one value attribute literal,
		 * mirroring its single feature at index 0.
		 */
		final EClass TCUSTOM_NUMBER1 = BWLExtensionsPackage.eINSTANCE.getTCustomNumber1();
		final EAttribute TCUSTOM_NUMBER1__VALUE = BWLExtensionsPackage.eINSTANCE.getTCustomNumber1_Value();

		final EClass TCUSTOM_NUMBER2 = BWLExtensionsPackage.eINSTANCE.getTCustomNumber2();
		final EAttribute TCUSTOM_NUMBER2__VALUE = BWLExtensionsPackage.eINSTANCE.getTCustomNumber2_Value();

		final EClass TCUSTOM_NUMBER3 = BWLExtensionsPackage.eINSTANCE.getTCustomNumber3();
		final EAttribute TCUSTOM_NUMBER3__VALUE = BWLExtensionsPackage.eINSTANCE.getTCustomNumber3_Value();

		final EClass TCUSTOM_NUMBER4 = BWLExtensionsPackage.eINSTANCE.getTCustomNumber4();
		final EAttribute TCUSTOM_NUMBER4__VALUE = BWLExtensionsPackage.eINSTANCE.getTCustomNumber4_Value();

		final EClass TCUSTOM_NUMBER5 = BWLExtensionsPackage.eINSTANCE.getTCustomNumber5();
		final EAttribute TCUSTOM_NUMBER5__VALUE = BWLExtensionsPackage.eINSTANCE.getTCustomNumber5_Value();

		/**
		 * Only LABEL is listed, since the other seven property features of this class have no
		 * accessor of their own.
		 */
		final EClass TCUSTOM_PROPERTY = BWLExtensionsPackage.eINSTANCE.getTCustomProperty();
		final EAttribute TCUSTOM_PROPERTY__LABEL = BWLExtensionsPackage.eINSTANCE.getTCustomProperty_Label();

		final EClass TCYCLE_TIME = BWLExtensionsPackage.eINSTANCE.getTCycleTime();
		final EAttribute TCYCLE_TIME__UNIT = BWLExtensionsPackage.eINSTANCE.getTCycleTime_Unit();
		final EAttribute TCYCLE_TIME__VALUE = BWLExtensionsPackage.eINSTANCE.getTCycleTime_Value();

		final EClass TGLOSSARIES = BWLExtensionsPackage.eINSTANCE.getTGlossaries();
		final EReference TGLOSSARIES__GLOSSARY = BWLExtensionsPackage.eINSTANCE.getTGlossaries_Glossary();

		final EClass TGLOSSARY = BWLExtensionsPackage.eINSTANCE.getTGlossary();
		final EAttribute TGLOSSARY__TYPE = BWLExtensionsPackage.eINSTANCE.getTGlossary_Type();
		final EAttribute TGLOSSARY__NAME = BWLExtensionsPackage.eINSTANCE.getTGlossary_Name();
		final EAttribute TGLOSSARY__DESCRIPTION = BWLExtensionsPackage.eINSTANCE.getTGlossary_Description();

		final EClass TMILESTONE = BWLExtensionsPackage.eINSTANCE.getTMilestone();
		final EReference TMILESTONE__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getTMilestone_Properties();

		final EClass TMILESTONES = BWLExtensionsPackage.eINSTANCE.getTMilestones();

		final EClass TNUMERIC_LITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getTNumericLiteralValue();
		final EAttribute TNUMERIC_LITERAL_VALUE__VALUE = BWLExtensionsPackage.eINSTANCE.getTNumericLiteralValue_Value();

		final EClass TPROBLEM = BWLExtensionsPackage.eINSTANCE.getTProblem();
		final EAttribute TPROBLEM__SEVERITY = BWLExtensionsPackage.eINSTANCE.getTProblem_Severity();
		final EAttribute TPROBLEM__FREQUENCY = BWLExtensionsPackage.eINSTANCE.getTProblem_Frequency();

		final EClass TPROPERTIES = BWLExtensionsPackage.eINSTANCE.getTProperties();
		final EReference TPROPERTIES__PROPERTY = BWLExtensionsPackage.eINSTANCE.getTProperties_Property();

		final EClass TPROPERTY = BWLExtensionsPackage.eINSTANCE.getTProperty();
		final EAttribute TPROPERTY__PROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getTProperty_PropertyName();
		final EAttribute TPROPERTY__PROPERTY_VALUE_GROUP = BWLExtensionsPackage.eINSTANCE
				.getTProperty_PropertyValueGroup();
		final EReference TPROPERTY__PROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE.getTProperty_PropertyValue();

		/**
		 * The class literal is listed alone because this class declares no features.
		 */
		final EClass TPROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE.getTPropertyValue();

		final EClass TREFERENCE_VALUE = BWLExtensionsPackage.eINSTANCE.getTReferenceValue();
		final EAttribute TREFERENCE_VALUE__VALUE_REF = BWLExtensionsPackage.eINSTANCE.getTReferenceValue_ValueRef();

		final EClass TRISK = BWLExtensionsPackage.eINSTANCE.getTRisk();
		final EAttribute TRISK__LEVEL = BWLExtensionsPackage.eINSTANCE.getTRisk_Level();

		final EClass TSTRING_LITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getTStringLiteralValue();
		final EAttribute TSTRING_LITERAL_VALUE__VALUE = BWLExtensionsPackage.eINSTANCE.getTStringLiteralValue_Value();

		final EClass TVALUE_ADD = BWLExtensionsPackage.eINSTANCE.getTValueAdd();
		final EAttribute TVALUE_ADD__HAS_VALUE = BWLExtensionsPackage.eINSTANCE.getTValueAdd_HasValue();

		final EClass TWAIT_TIME = BWLExtensionsPackage.eINSTANCE.getTWaitTime();
		final EAttribute TWAIT_TIME__UNIT = BWLExtensionsPackage.eINSTANCE.getTWaitTime_Unit();
		final EAttribute TWAIT_TIME__VALUE = BWLExtensionsPackage.eINSTANCE.getTWaitTime_Value();

		final EClass TWORK_TIME = BWLExtensionsPackage.eINSTANCE.getTWorkTime();
		final EAttribute TWORK_TIME__UNIT = BWLExtensionsPackage.eINSTANCE.getTWorkTime_Unit();
		final EAttribute TWORK_TIME__VALUE = BWLExtensionsPackage.eINSTANCE.getTWorkTime_Value();

		/**
		 * The six enum literals are followed by their six paired data-type literals, in the same
		 * order as IDs 24 to 29 and 30 to 35.
		 */
		final EEnum TGLOSSARY_TYPE = BWLExtensionsPackage.eINSTANCE.getTGlossaryType();
		final EEnum TLEVEL = BWLExtensionsPackage.eINSTANCE.getTLevel();
		final EEnum TOPTION = BWLExtensionsPackage.eINSTANCE.getTOption();
		final EEnum TPROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getTPropertyName();
		final EEnum TRISK_LEVEL = BWLExtensionsPackage.eINSTANCE.getTRiskLevel();
		final EEnum TTIME_UNIT = BWLExtensionsPackage.eINSTANCE.getTTimeUnit();

		final EDataType TGLOSSARY_TYPE_OBJECT = BWLExtensionsPackage.eINSTANCE.getTGlossaryTypeObject();
		final EDataType TLEVEL_OBJECT = BWLExtensionsPackage.eINSTANCE.getTLevelObject();
		final EDataType TOPTION_OBJECT = BWLExtensionsPackage.eINSTANCE.getTOptionObject();
		final EDataType TPROPERTY_NAME_OBJECT = BWLExtensionsPackage.eINSTANCE.getTPropertyNameObject();
		final EDataType TRISK_LEVEL_OBJECT = BWLExtensionsPackage.eINSTANCE.getTRiskLevelObject();
		final EDataType TTIME_UNIT_OBJECT = BWLExtensionsPackage.eINSTANCE.getTTimeUnitObject();

	}

}
