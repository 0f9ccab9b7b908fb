/*
 * Builds the Ecore metamodel for the bwlextensions namespace and registers it globally. The model
 * has 24 classes, 6 enums and 6 enum-object data types, which add business properties, glossaries
 * and milestones to the BPMN package. The static init() drives everything: it picks or makes an
 * instance and loads the BPMN and XML type packages. It then calls createPackageContents to
 * allocate classifiers and features, and initializePackageContents to give them names, types,
 * bounds, supertypes and XML annotations. Finally it freezes the package and stores it in the
 * registry. The getters read the fields and per-class feature lists filled by these steps, so they
 * are meaningful only after creation and depend on the order in which features are created.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsFactory;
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class BWLExtensionsPackageImpl extends EPackageImpl implements
		BWLExtensionsPackage {

	/**
	 * Each classifier field starts null and is assigned once, by the first run of
	 * createPackageContents. The class, enum and data type getters return these references
	 * unchanged, so before that run they yield null.
	 */
	private EClass documentRootEClass = null;

	private EClass tBpmAttributesEClass = null;

	private EClass tCustomNumber1EClass = null;

	private EClass tCustomNumber2EClass = null;

	private EClass tCustomNumber3EClass = null;

	private EClass tCustomNumber4EClass = null;

	private EClass tCustomNumber5EClass = null;

	private EClass tCustomPropertyEClass = null;

	private EClass tCycleTimeEClass = null;

	private EClass tGlossariesEClass = null;

	private EClass tGlossaryEClass = null;

	private EClass tMilestoneEClass = null;

	private EClass tMilestonesEClass = null;

	private EClass tNumericLiteralValueEClass = null;

	private EClass tProblemEClass = null;

	private EClass tPropertiesEClass = null;

	private EClass tPropertyEClass = null;

	private EClass tPropertyValueEClass = null;

	private EClass tReferenceValueEClass = null;

	private EClass tRiskEClass = null;

	private EClass tStringLiteralValueEClass = null;

	private EClass tValueAddEClass = null;

	private EClass tWaitTimeEClass = null;

	private EClass tWorkTimeEClass = null;

	/**
	 * Enum classifiers take IDs 24 to 29, right after the 24 classes, because every classifier of
	 * the package shares one ID sequence. Their literals are added later, in
	 * initializePackageContents.
	 */
	private EEnum tGlossaryTypeEEnum = null;

	private EEnum tLevelEEnum = null;

	private EEnum tOptionEEnum = null;

	private EEnum tPropertyNameEEnum = null;

	private EEnum tRiskLevelEEnum = null;

	private EEnum tTimeUnitEEnum = null;

	/**
	 * Each of these data types is backed by the Java enum class of one EEnum above and takes a
	 * classifier ID from 30 to 35. createExtendedMetaDataAnnotations names each after its enum
	 * with an Object suffix and sets that enum as its baseType.
	 */
	private EDataType tGlossaryTypeObjectEDataType = null;

	private EDataType tLevelObjectEDataType = null;

	private EDataType tOptionObjectEDataType = null;

	private EDataType tPropertyNameObjectEDataType = null;

	private EDataType tRiskLevelObjectEDataType = null;

	private EDataType tTimeUnitObjectEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package
	 * namespace URI.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists.
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private BWLExtensionsPackageImpl() {
		// Hands the namespace URI and the factory instance to EPackageImpl. The constructor is
		// private, so code outside this class can obtain an instance only through init, which
		// reuses a registered one when it exists.
		super("http://www.ibm.com/bpm/Extensions", BWLExtensionsFactory.eINSTANCE);
	}

	/**
	 * Static, so the flag is shared by every instance and set once per loaded class. It stays true
	 * from the start of the first init call, even while that call is still building the package.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model.
	 * The packages it depends on are initialized first. <p>Invocation of this
	 * method will not affect a package that has already been initialized.
	 * 
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static BWLExtensionsPackage init() {
		// Once the flag is set, later calls skip all building and return whatever the registry
		// holds under the namespace URI. After a completed first call, that is the frozen instance
		// stored at the end of this method.
		if (isInited)
			return (BWLExtensionsPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.ibm.com/bpm/Extensions");

		// Obtain or create and register package
		BWLExtensionsPackageImpl theBWLExtensionsPackage = (BWLExtensionsPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.ibm.com/bpm/Extensions") instanceof BWLExtensionsPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.ibm.com/bpm/Extensions") : new BWLExtensionsPackageImpl());

		// The flag is raised before the dependent packages are touched, so a nested init call made
		// while they load takes the early return instead of building a second copy. The instance
		// chosen just above is the registry entry only when that entry is already this class; a
		// descriptor or any other object stored under the URI leads to a new instance instead.
		isInited = true;

		// Initialize simple dependencies
		BPMNPackage.eINSTANCE.eClass();
		// Reading eINSTANCE on each dependency, here and on the line above, loads that package
		// before initializePackageContents runs. That method fetches BPMN by its namespace URI and
		// XMLTypePackage by eNS_URI from the registry and uses their types as supertypes and
		// attribute types.
		XMLTypePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theBWLExtensionsPackage.createPackageContents();

		// Initialize created meta-data
		theBWLExtensionsPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theBWLExtensionsPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.ibm.com/bpm/Extensions",
				theBWLExtensionsPackage);
		// The steps run in a fixed order. Classifiers must exist before initialization can set
		// their types and supertypes, and freezing follows both because it fixes the finished
		// metadata. Only then is the package put into the global registry, where it replaces
		// whatever entry the same URI held before.
		return theBWLExtensionsPackage;
	}

	/**
	 * Class getters return the field set by createPackageContents. Each feature getter below
	 * instead fetches from the owning class's own feature list by zero-based position. That
	 * position is the creation order in createPackageContents, which can differ from the feature
	 * ID passed there.
	 */
	public EClass getDocumentRoot() {
		return documentRootEClass;
	}

	/**
	 * Position 0 is the mixed feature map for the document root's content. The element features at
	 * positions 3 to 31 are declared transient, volatile and derived in initializePackageContents,
	 * so they have no storage of their own.
	 */
	public EAttribute getDocumentRoot_Mixed() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Positions 1 and 2 hold string-to-string map entries for namespace prefixes and the schema
	 * location. Their annotations map them to the xmlns prefix declarations and the
	 * xsi:schemaLocation attribute.
	 */
	public EReference getDocumentRoot_XMLNSPrefixMap() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDocumentRoot_XSISchemaLocation() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * From position 3 onward, each feature stands for one global element of the namespace.
	 * Reordering the createEReference and createEAttribute calls for documentRootEClass would
	 * shift every index used in these getters.
	 */
	public EReference getDocumentRoot_BpmAttributes() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(3);
	}

	public EReference getDocumentRoot_CustomNumber1() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(4);
	}

	public EReference getDocumentRoot_PropertyValue() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(5);
	}

	public EReference getDocumentRoot_CustomNumber2() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(6);
	}

	public EReference getDocumentRoot_CustomNumber3() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(7);
	}

	public EReference getDocumentRoot_CustomNumber4() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(8);
	}

	public EReference getDocumentRoot_CustomNumber5() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(9);
	}

	public EReference getDocumentRoot_CustomProperties() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(10);
	}

	public EReference getDocumentRoot_CycleTime() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(11);
	}

	public EReference getDocumentRoot_Glossaries() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(12);
	}

	public EReference getDocumentRoot_Glossary() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * Positions 14, 15, 19, 23, 25 and 28 are attributes rather than references, because their
	 * types are enums. Each cast here must match the kind created at the same position in
	 * createPackageContents, or a ClassCastException follows.
	 */
	public EAttribute getDocumentRoot_GlossaryType() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(14);
	}

	public EAttribute getDocumentRoot_Level() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(15);
	}

	public EReference getDocumentRoot_Milestone() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(16);
	}

	public EReference getDocumentRoot_Milestones() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(17);
	}

	public EReference getDocumentRoot_NumericliteralValue() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(18);
	}

	public EAttribute getDocumentRoot_Option() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(19);
	}

	public EReference getDocumentRoot_Problem() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(20);
	}

	public EReference getDocumentRoot_Properties() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(21);
	}

	public EReference getDocumentRoot_Property() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(22);
	}

	public EAttribute getDocumentRoot_PropertyName() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(23);
	}

	public EReference getDocumentRoot_ReferenceValue() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(24);
	}

	/**
	 * Reads position 25, the attribute typed by TRiskLevel. Both its feature name and the element
	 * name in its annotation are the string rishLevel as written, so XML is read and written under
	 * that element name.
	 */
	public EAttribute getDocumentRoot_RishLevel() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(25);
	}

	/**
	 * Position 26 is typed by TRisk, whose own level attribute also uses TRiskLevel.
	 */
	public EReference getDocumentRoot_RiskValue() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(26);
	}

	public EReference getDocumentRoot_StringliteralValue() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(27);
	}

	public EAttribute getDocumentRoot_TimeUnit() {
		return (EAttribute) documentRootEClass.getEStructuralFeatures().get(28);
	}

	public EReference getDocumentRoot_ValueAdd() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(29);
	}

	public EReference getDocumentRoot_WaitTime() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(30);
	}

	public EReference getDocumentRoot_WorkTime() {
		return (EReference) documentRootEClass.getEStructuralFeatures().get(31);
	}

	/**
	 * TBpmAttributes features sit at positions 0 to 5 of its own list but carry feature IDs 4 to
	 * 9, since the class extends BPMN's TRootElement. These getters use the positions, not the
	 * IDs.
	 */
	public EClass getTBpmAttributes() {
		return tBpmAttributesEClass;
	}

	public EReference getTBpmAttributes_Glossaries() {
		return (EReference) tBpmAttributesEClass.getEStructuralFeatures().get(0);
	}

	public EReference getTBpmAttributes_Milestones() {
		return (EReference) tBpmAttributesEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTBpmAttributes_Properties() {
		return (EReference) tBpmAttributesEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTBpmAttributes_TargetNamespace() {
		return (EAttribute) tBpmAttributesEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTBpmAttributes_Version() {
		return (EAttribute) tBpmAttributesEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Position 5 is a feature map that collects attributes from any namespace, matching the lax
	 * attribute wildcard declared in createExtendedMetaDataAnnotations.
	 */
	public EAttribute getTBpmAttributes_AnyAttribute1() {
		return (EAttribute) tBpmAttributesEClass.getEStructuralFeatures().get(5);
	}

	public EClass getTCustomNumber1() {
		return tCustomNumber1EClass;
	}

	/**
	 * Each of the five custom number classes has its one value attribute at position 0 with
	 * feature ID 0, because their supertype TPropertyValue declares no features. The value is
	 * typed as an XML string with bounds 1..1.
	 */
	public EAttribute getTCustomNumber1_Value() {
		return (EAttribute) tCustomNumber1EClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCustomNumber2() {
		return tCustomNumber2EClass;
	}

	public EAttribute getTCustomNumber2_Value() {
		return (EAttribute) tCustomNumber2EClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCustomNumber3() {
		return tCustomNumber3EClass;
	}

	public EAttribute getTCustomNumber3_Value() {
		return (EAttribute) tCustomNumber3EClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCustomNumber4() {
		return tCustomNumber4EClass;
	}

	public EAttribute getTCustomNumber4_Value() {
		return (EAttribute) tCustomNumber4EClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCustomNumber5() {
		return tCustomNumber5EClass;
	}

	public EAttribute getTCustomNumber5_Value() {
		return (EAttribute) tCustomNumber5EClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCustomProperty() {
		return tCustomPropertyEClass;
	}

	/**
	 * TCustomProperty's label is at position 0 of its own list but has feature ID 7. The IDs 4 to
	 * 6 before it belong to the features inherited from TProperty.
	 */
	public EAttribute getTCustomProperty_Label() {
		return (EAttribute) tCustomPropertyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTCycleTime() {
		return tCycleTimeEClass;
	}

	/**
	 * Cycle, wait and work time share one shape. Position 0 is the unit attribute typed by
	 * TTimeUnit, and position 1 is the string value, with feature IDs 0 and 1.
	 */
	public EAttribute getTCycleTime_Unit() {
		return (EAttribute) tCycleTimeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTCycleTime_Value() {
		return (EAttribute) tCycleTimeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTGlossaries() {
		return tGlossariesEClass;
	}

	/**
	 * The only feature of TGlossaries, an unbounded containment list of TGlossary that carries
	 * feature ID 4.
	 */
	public EReference getTGlossaries_Glossary() {
		return (EReference) tGlossariesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTGlossary() {
		return tGlossaryEClass;
	}

	/**
	 * TGlossary lays out type, name and description at positions 0 to 2 with IDs 4 to 6. Type is
	 * the enum attribute; the other two are strings.
	 */
	public EAttribute getTGlossary_Type() {
		return (EAttribute) tGlossaryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTGlossary_Name() {
		return (EAttribute) tGlossaryEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTGlossary_Description() {
		return (EAttribute) tGlossaryEClass.getEStructuralFeatures().get(2);
	}

	public EClass getTMilestone() {
		return tMilestoneEClass;
	}

	/**
	 * This containment reference to TProperties is created with feature ID 9. The getter reads
	 * position 0 of TMilestone's own list, so the two numbers are independent.
	 */
	public EReference getTMilestone_Properties() {
		return (EReference) tMilestoneEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * TMilestones adds no features of its own, so it has no feature getter. Its content comes from
	 * its supertype, BPMN's TLaneSet.
	 */
	public EClass getTMilestones() {
		return tMilestonesEClass;
	}

	public EClass getTNumericLiteralValue() {
		return tNumericLiteralValueEClass;
	}

	/**
	 * Reads position 0, the value attribute, which is typed as an XML string rather than a numeric
	 * type.
	 */
	public EAttribute getTNumericLiteralValue_Value() {
		return (EAttribute) tNumericLiteralValueEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getTProblem() {
		return tProblemEClass;
	}

	/**
	 * Severity and frequency are at positions 0 and 1 of TProblem's own list but have IDs 1 and 2.
	 * TProblem extends TReferenceValue, whose valueRef attribute takes ID 0. Both features use the
	 * TLevel enum.
	 */
	public EAttribute getTProblem_Severity() {
		return (EAttribute) tProblemEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTProblem_Frequency() {
		return (EAttribute) tProblemEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTProperties() {
		return tPropertiesEClass;
	}

	/**
	 * An unbounded containment list of TProperty with feature ID 4.
	 */
	public EReference getTProperties_Property() {
		return (EReference) tPropertiesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTProperty() {
		return tPropertyEClass;
	}

	public EAttribute getTProperty_PropertyName() {
		return (EAttribute) tPropertyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is the feature map for the propertyValue group. Its bounds are 1..1, and it is
	 * the stored side of a property's value.
	 */
	public EAttribute getTProperty_PropertyValueGroup() {
		return (EAttribute) tPropertyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is the value reference, declared transient, volatile and derived. Its annotation
	 * names the same group as position 1, so it has no storage of its own.
	 */
	public EReference getTProperty_PropertyValue() {
		return (EReference) tPropertyEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * TPropertyValue is abstract and has no features. Thirteen classes here extend it directly,
	 * and TProblem extends it through TReferenceValue, so any of them conforms to the type of
	 * TProperty's propertyValue.
	 */
	public EClass getTPropertyValue() {
		return tPropertyValueEClass;
	}

	public EClass getTReferenceValue() {
		return tReferenceValueEClass;
	}

	/**
	 * valueRef is a required QName. Its annotation maps it to an XML attribute rather than a child
	 * element.
	 */
	public EAttribute getTReferenceValue_ValueRef() {
		return (EAttribute) tReferenceValueEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTRisk() {
		return tRiskEClass;
	}

	/**
	 * Position 0 is the level attribute, typed by TRiskLevel rather than the TLevel enum that
	 * TProblem uses.
	 */
	public EAttribute getTRisk_Level() {
		return (EAttribute) tRiskEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTStringLiteralValue() {
		return tStringLiteralValueEClass;
	}

	public EAttribute getTStringLiteralValue_Value() {
		return (EAttribute) tStringLiteralValueEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getTValueAdd() {
		return tValueAddEClass;
	}

	/**
	 * hasValue is typed by the TOption enum and is unsettable.
	 */
	public EAttribute getTValueAdd_HasValue() {
		return (EAttribute) tValueAddEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTWaitTime() {
		return tWaitTimeEClass;
	}

	public EAttribute getTWaitTime_Unit() {
		return (EAttribute) tWaitTimeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTWaitTime_Value() {
		return (EAttribute) tWaitTimeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTWorkTime() {
		return tWorkTimeEClass;
	}

	public EAttribute getTWorkTime_Unit() {
		return (EAttribute) tWorkTimeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTWorkTime_Value() {
		return (EAttribute) tWorkTimeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Enum getters return the classifiers whose literals are appended in
	 * initializePackageContents. The order of those calls fixes each literal's position in the
	 * enum's literal list.
	 */
	public EEnum getTGlossaryType() {
		return tGlossaryTypeEEnum;
	}

	public EEnum getTLevel() {
		return tLevelEEnum;
	}

	public EEnum getTOption() {
		return tOptionEEnum;
	}

	public EEnum getTPropertyName() {
		return tPropertyNameEEnum;
	}

	public EEnum getTRiskLevel() {
		return tRiskLevelEEnum;
	}

	public EEnum getTTimeUnit() {
		return tTimeUnitEEnum;
	}

	/**
	 * Each Object data type shares the Java enum class of the matching EEnum, as set in
	 * initializePackageContents.
	 */
	public EDataType getTGlossaryTypeObject() {
		return tGlossaryTypeObjectEDataType;
	}

	public EDataType getTLevelObject() {
		return tLevelObjectEDataType;
	}

	public EDataType getTOptionObject() {
		return tOptionObjectEDataType;
	}

	public EDataType getTPropertyNameObject() {
		return tPropertyNameObjectEDataType;
	}

	public EDataType getTRiskLevelObject() {
		return tRiskLevelObjectEDataType;
	}

	public EDataType getTTimeUnitObject() {
		return tTimeUnitObjectEDataType;
	}

	/**
	 * Returns the factory handed to the constructor, which EPackageImpl keeps as this package's
	 * EFactory instance, cast to the package's factory interface.
	 */
	public BWLExtensionsFactory getBWLExtensionsFactory() {
		return (BWLExtensionsFactory) getEFactoryInstance();
	}

	/**
	 * An instance flag, unlike the static isInited. It lets createPackageContents be called again
	 * without making duplicate classifiers.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// Set before any classifier is made, so a call that reaches this method again during
		// creation returns at once.
		isCreated = true;

		// Create classes and their features
		documentRootEClass = createEClass(0);
		// Document root features get IDs 0 to 31, equal to their positions, because the class has
		// no supertypes. Attributes are at 0, 14, 15, 19, 23, 25 and 28, and references at every
		// other ID. The getter casts rely on exactly this sequence.
		createEAttribute(documentRootEClass, 0);
		createEReference(documentRootEClass, 1);
		createEReference(documentRootEClass, 2);
		createEReference(documentRootEClass, 3);
		createEReference(documentRootEClass, 4);
		createEReference(documentRootEClass, 5);
		createEReference(documentRootEClass, 6);
		createEReference(documentRootEClass, 7);
		createEReference(documentRootEClass, 8);
		createEReference(documentRootEClass, 9);
		createEReference(documentRootEClass, 10);
		createEReference(documentRootEClass, 11);
		createEReference(documentRootEClass, 12);
		createEReference(documentRootEClass, 13);
		createEAttribute(documentRootEClass, 14);
		createEAttribute(documentRootEClass, 15);
		createEReference(documentRootEClass, 16);
		createEReference(documentRootEClass, 17);
		createEReference(documentRootEClass, 18);
		createEAttribute(documentRootEClass, 19);
		createEReference(documentRootEClass, 20);
		createEReference(documentRootEClass, 21);
		createEReference(documentRootEClass, 22);
		createEAttribute(documentRootEClass, 23);
		createEReference(documentRootEClass, 24);
		createEAttribute(documentRootEClass, 25);
		createEReference(documentRootEClass, 26);
		createEReference(documentRootEClass, 27);
		createEAttribute(documentRootEClass, 28);
		createEReference(documentRootEClass, 29);
		createEReference(documentRootEClass, 30);
		createEReference(documentRootEClass, 31);

		// The numbers passed to createEClass, createEEnum and createEDataType form one gapless
		// sequence from 0 to 35 across classes, enums and data types. Each is the classifier's ID
		// within this package.
		tBpmAttributesEClass = createEClass(1);
		// Feature IDs start at 4 here. That is the same starting ID used by every class in this
		// package whose supertype is BPMN's TRootElement or TBaseElement. Classes whose supertype
		// is TPropertyValue, which has no features, start at 0.
		createEReference(tBpmAttributesEClass, 4);
		createEReference(tBpmAttributesEClass, 5);
		createEReference(tBpmAttributesEClass, 6);
		createEAttribute(tBpmAttributesEClass, 7);
		createEAttribute(tBpmAttributesEClass, 8);
		createEAttribute(tBpmAttributesEClass, 9);

		tCustomNumber1EClass = createEClass(2);
		createEAttribute(tCustomNumber1EClass, 0);

		tCustomNumber2EClass = createEClass(3);
		createEAttribute(tCustomNumber2EClass, 0);

		tCustomNumber3EClass = createEClass(4);
		createEAttribute(tCustomNumber3EClass, 0);

		tCustomNumber4EClass = createEClass(5);
		createEAttribute(tCustomNumber4EClass, 0);

		tCustomNumber5EClass = createEClass(6);
		createEAttribute(tCustomNumber5EClass, 0);

		tCustomPropertyEClass = createEClass(7);
		// ID 7 follows TProperty's features 4 to 6, which TCustomProperty inherits.
		createEAttribute(tCustomPropertyEClass, 7);

		tCycleTimeEClass = createEClass(8);
		createEAttribute(tCycleTimeEClass, 0);
		createEAttribute(tCycleTimeEClass, 1);

		tGlossariesEClass = createEClass(9);
		createEReference(tGlossariesEClass, 4);

		tGlossaryEClass = createEClass(10);
		createEAttribute(tGlossaryEClass, 4);
		createEAttribute(tGlossaryEClass, 5);
		createEAttribute(tGlossaryEClass, 6);

		tMilestoneEClass = createEClass(11);
		// TMilestone's single feature gets ID 9; its supertype is BPMN's TLane.
		createEReference(tMilestoneEClass, 9);

		// No features are created for TMilestones, which adds nothing to its supertype.
		tMilestonesEClass = createEClass(12);

		tNumericLiteralValueEClass = createEClass(13);
		createEAttribute(tNumericLiteralValueEClass,
				0);

		tProblemEClass = createEClass(14);
		// IDs start at 1 because valueRef, inherited from TReferenceValue, already holds ID 0.
		createEAttribute(tProblemEClass, 1);
		createEAttribute(tProblemEClass, 2);

		tPropertiesEClass = createEClass(15);
		createEReference(tPropertiesEClass, 4);

		// IDs 4 and 5 are the name attribute and the value group map, and 6 is the derived value
		// reference. TCustomProperty's label continues at 7, so a feature added here would push
		// that ID as well.
		tPropertyEClass = createEClass(16);
		createEAttribute(tPropertyEClass, 4);
		createEAttribute(tPropertyEClass, 5);
		createEReference(tPropertyEClass, 6);

		// TPropertyValue is created without features, so its subclasses number their own features
		// from 0.
		tPropertyValueEClass = createEClass(17);

		tReferenceValueEClass = createEClass(18);
		createEAttribute(tReferenceValueEClass, 0);

		tRiskEClass = createEClass(19);
		createEAttribute(tRiskEClass, 0);

		tStringLiteralValueEClass = createEClass(20);
		createEAttribute(tStringLiteralValueEClass,
				0);

		tValueAddEClass = createEClass(21);
		createEAttribute(tValueAddEClass, 0);

		tWaitTimeEClass = createEClass(22);
		createEAttribute(tWaitTimeEClass, 0);
		createEAttribute(tWaitTimeEClass, 1);

		tWorkTimeEClass = createEClass(23);
		createEAttribute(tWorkTimeEClass, 0);
		createEAttribute(tWorkTimeEClass, 1);

		// Create enums
		tGlossaryTypeEEnum = createEEnum(24);
		tLevelEEnum = createEEnum(25);
		tOptionEEnum = createEEnum(26);
		tPropertyNameEEnum = createEEnum(27);
		tRiskLevelEEnum = createEEnum(28);
		tTimeUnitEEnum = createEEnum(29);

		// Create data types
		tGlossaryTypeObjectEDataType = createEDataType(30);
		tLevelObjectEDataType = createEDataType(31);
		tOptionObjectEDataType = createEDataType(32);
		tPropertyNameObjectEDataType = createEDataType(33);
		tRiskLevelObjectEDataType = createEDataType(34);
		tTimeUnitObjectEDataType = createEDataType(35);
	}

	/**
	 * Like isCreated, this flag limits the method to one run per instance. The method must not run
	 * before createPackageContents, because it dereferences every classifier field. After the data
	 * types, it places the package in a resource under its namespace URI and then adds the XML
	 * annotations to the features made earlier.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("bwlextensions");
		// Name, prefix and namespace URI give the package its identity. The URI must equal the one
		// used as the registry key in init and the one given to createResource.
		setNsPrefix("bwlextensions");
		setNsURI("http://www.ibm.com/bpm/Extensions");

		// Obtain other dependent packages
		BPMNPackage theBPMNPackage = (BPMNPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.omg.org/spec/BPMN/20100524/MODEL");
		// Both dependencies are looked up in the global registry, so the loading done in init has
		// to come first. The BPMN package supplies supertypes, while XMLTypePackage supplies the
		// string, anyURI and QName types.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE
				.getEPackage(XMLTypePackage.eNS_URI);

		// Add supertypes to classes
		tBpmAttributesEClass.getESuperTypes().add(
				theBPMNPackage.getTRootElement());
		// Value classes get TPropertyValue as supertype, which lets each of them be the value of a
		// TProperty. These getTPropertyValue calls work only because createPackageContents has
		// already filled that field.
		tCustomNumber1EClass.getESuperTypes().add(this.getTPropertyValue());
		tCustomNumber2EClass.getESuperTypes().add(this.getTPropertyValue());
		tCustomNumber3EClass.getESuperTypes().add(this.getTPropertyValue());
		tCustomNumber4EClass.getESuperTypes().add(this.getTPropertyValue());
		tCustomNumber5EClass.getESuperTypes().add(this.getTPropertyValue());
		// TCustomProperty extends TProperty, so besides its own label it holds a property name, a
		// value group and a value.
		tCustomPropertyEClass.getESuperTypes().add(this.getTProperty());
		tCycleTimeEClass.getESuperTypes().add(this.getTPropertyValue());
		// Glossaries, glossary, properties and property extend BPMN's TBaseElement. The milestone
		// types extend BPMN's lane and lane set types, which places these extensions inside BPMN
		// model trees.
		tGlossariesEClass.getESuperTypes().add(theBPMNPackage.getTBaseElement());
		tGlossaryEClass.getESuperTypes().add(theBPMNPackage.getTBaseElement());
		tMilestoneEClass.getESuperTypes().add(theBPMNPackage.getTLane());
		tMilestonesEClass.getESuperTypes().add(theBPMNPackage.getTLaneSet());
		tNumericLiteralValueEClass.getESuperTypes().add(
				this.getTPropertyValue());
		// TProblem extends TReferenceValue rather than TPropertyValue directly. A problem
		// therefore carries valueRef plus severity and frequency, and still conforms to
		// TPropertyValue.
		tProblemEClass.getESuperTypes().add(this.getTReferenceValue());
		tPropertiesEClass
				.getESuperTypes().add(theBPMNPackage.getTBaseElement());
		tPropertyEClass.getESuperTypes().add(theBPMNPackage.getTBaseElement());
		tReferenceValueEClass.getESuperTypes().add(this.getTPropertyValue());
		tRiskEClass.getESuperTypes().add(this.getTPropertyValue());
		tStringLiteralValueEClass.getESuperTypes()
				.add(this.getTPropertyValue());
		tValueAddEClass.getESuperTypes().add(this.getTPropertyValue());
		tWaitTimeEClass.getESuperTypes().add(this.getTPropertyValue());
		tWorkTimeEClass.getESuperTypes().add(this.getTPropertyValue());

		// Initialize classes and features
		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The mixed map has bounds 0 to -1, meaning unbounded, and is not unique. The same entry
		// may therefore occur more than once, as repeated content in a document can.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage
				.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The namespace prefix and schema location maps are contained lists of string-to-string
		// entries. Marking them transient keeps them out of ordinary feature serialization.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage
				.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1,
				null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage
				.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0,
				-1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Every element feature of the document root uses upper bound -2, EMF's unspecified
		// multiplicity. Each is declared transient, volatile and derived, so none has storage of
		// its own.
		initEReference(getDocumentRoot_BpmAttributes(), this
				.getTBpmAttributes(), null, "bpmAttributes", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomNumber1(), this
				.getTCustomNumber1(), null, "customNumber1", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_PropertyValue(), this
				.getTPropertyValue(), null, "propertyValue", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomNumber2(), this
				.getTCustomNumber2(), null, "customNumber2", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomNumber3(), this
				.getTCustomNumber3(), null, "customNumber3", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomNumber4(), this
				.getTCustomNumber4(), null, "customNumber4", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomNumber5(), this
				.getTCustomNumber5(), null, "customNumber5", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CustomProperties(), this
				.getTCustomProperty(), null, "customProperties", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_CycleTime(), this.getTCycleTime(), null,
				"cycleTime", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Glossaries(), this.getTGlossaries(),
				null, "glossaries", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Glossary(), this.getTGlossary(), null,
				"glossary", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// Enum-valued element features of the document root are typed by the EEnum itself rather
		// than its Object data type, and they are not unique.
		initEAttribute(getDocumentRoot_GlossaryType(), this.getTGlossaryType(),
				"glossaryType", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getDocumentRoot_Level(), this.getTLevel(), "level", null,
				0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Milestone(), this.getTMilestone(), null,
				"milestone", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Milestones(), this.getTMilestones(),
				null, "milestones", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_NumericliteralValue(), this
				.getTNumericLiteralValue(), null, "numericliteralValue", null, 0,
				-2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getDocumentRoot_Option(), this.getTOption(), "option",
				null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Problem(), this.getTProblem(), null,
				"problem", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Properties(), this.getTProperties(),
				null, "properties", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Property(), this.getTProperty(), null,
				"property", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getDocumentRoot_PropertyName(), this.getTPropertyName(),
				"propertyName", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_ReferenceValue(), this
				.getTReferenceValue(), null, "referenceValue", null, 0, -2, null,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		// The rishLevel feature is typed by TRiskLevel. Its name appears exactly as written both
		// in this call and in its annotation.
		initEAttribute(getDocumentRoot_RishLevel(), this.getTRiskLevel(),
				"rishLevel", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_RiskValue(), this.getTRisk(), null,
				"riskValue", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_StringliteralValue(), this
				.getTStringLiteralValue(), null, "stringliteralValue", null, 0, -2,
				null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getDocumentRoot_TimeUnit(), this.getTTimeUnit(),
				"timeUnit", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);
		initEReference(getDocumentRoot_ValueAdd(), this.getTValueAdd(), null,
				"valueAdd", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_WaitTime(), this.getTWaitTime(), null,
				"waitTime", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_WorkTime(), this.getTWorkTime(), null,
				"workTime", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// TBpmAttributes holds at most one each of glossaries, milestones and properties as
		// contained children. It also has the namespace and version attributes and an attribute
		// wildcard map.
		initEClass(tBpmAttributesEClass, TBpmAttributes.class,
				"TBpmAttributes", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Bounds 0 to 1 make each child optional. Because these are containment references, a
		// child set here is moved out of any previous container.
		initEReference(getTBpmAttributes_Glossaries(), this.getTGlossaries(),
				null, "glossaries", null, 0, 1, TBpmAttributes.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getTBpmAttributes_Milestones(), this.getTMilestones(),
				null, "milestones", null, 0, 1, TBpmAttributes.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getTBpmAttributes_Properties(), this.getTProperties(),
				null, "properties", null, 0, 1, TBpmAttributes.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	// targetNamespace is a required anyURI attribute with bounds 1..1. The version attribute
	// declared on the same line is an optional string.
	initEAttribute(getTBpmAttributes_TargetNamespace(), theXMLTypePackage
				.getAnyURI(), "targetNamespace", null, 1, 1, TBpmAttributes.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);		initEAttribute(getTBpmAttributes_Version(), theXMLTypePackage
				.getString(), "version", null, 0, 1, TBpmAttributes.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The wildcard map is unbounded and not unique, so it can hold any number of extra
		// attributes.
		initEAttribute(getTBpmAttributes_AnyAttribute1(), ecorePackage
				.getEFeatureMapEntry(), "anyAttribute1", null, 0, -1,
				TBpmAttributes.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomNumber1EClass, TCustomNumber1.class,
				"TCustomNumber1", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	// Lower bound 1 makes the value required. A null default means an instance starts with no
	// value.
	initEAttribute(getTCustomNumber1_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCustomNumber1.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomNumber2EClass, TCustomNumber2.class,
				"TCustomNumber2", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTCustomNumber2_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCustomNumber2.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomNumber3EClass, TCustomNumber3.class,
				"TCustomNumber3", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTCustomNumber3_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCustomNumber3.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomNumber4EClass, TCustomNumber4.class,
				"TCustomNumber4", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTCustomNumber4_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCustomNumber4.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomNumber5EClass, TCustomNumber5.class,
				"TCustomNumber5", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTCustomNumber5_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCustomNumber5.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCustomPropertyEClass, TCustomProperty.class,
				"TCustomProperty", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	// The label is a required string.
	initEAttribute(getTCustomProperty_Label(), theXMLTypePackage
				.getString(), "label", null, 1, 1, TCustomProperty.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tCycleTimeEClass, TCycleTime.class, "TCycleTime", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The unit is unsettable, so a model can tell whether it was ever set apart from holding
		// the enum's default literal. The string value beside it is required but not unsettable.
		initEAttribute(getTCycleTime_Unit(), this.getTTimeUnit(), "unit", null,
				1, 1, TCycleTime.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	initEAttribute(getTCycleTime_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TCycleTime.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tGlossariesEClass, TGlossaries.class, "TGlossaries",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An unbounded list of contained glossaries, upper bound -1.
		initEReference(getTGlossaries_Glossary(), this.getTGlossary(), null,
				"glossary", null, 0, -1, TGlossaries.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tGlossaryEClass, TGlossary.class, "TGlossary", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Type is unsettable like the other 1..1 enum attributes of this package, while name and
		// description are plain required strings.
		initEAttribute(getTGlossary_Type(), this.getTGlossaryType(), "type",
				null, 1, 1, TGlossary.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	initEAttribute(getTGlossary_Name(), theXMLTypePackage.getString(),
				"name", null, 1, 1, TGlossary.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	initEAttribute(getTGlossary_Description(), theXMLTypePackage
				.getString(), "description", null, 1, 1, TGlossary.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tMilestoneEClass, TMilestone.class, "TMilestone", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// On a milestone, properties is an optional single containment.
		initEReference(getTMilestone_Properties(), this.getTProperties(), null,
				"properties", null, 0, 1, TMilestone.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// TMilestones gets only initEClass, with no feature calls after it, because it declares no
		// features.
		initEClass(tMilestonesEClass, TMilestones.class, "TMilestones", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tNumericLiteralValueEClass, TNumericLiteralValue.class,
				"TNumericLiteralValue", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTNumericLiteralValue_Value(), theXMLTypePackage
				.getString(), "value", null, 1, 1, TNumericLiteralValue.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tProblemEClass, TProblem.class, "TProblem", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Severity and frequency both use TLevel and are unsettable.
		initEAttribute(getTProblem_Severity(), this.getTLevel(), "severity",
				null, 1, 1, TProblem.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTProblem_Frequency(), this.getTLevel(), "frequency",
				null, 1, 1, TProblem.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(tPropertiesEClass, TProperties.class, "TProperties",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An unbounded list of contained TProperty objects.
		initEReference(getTProperties_Property(), this.getTProperty(), null,
				"property", null, 0, -1, TProperties.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tPropertyEClass, TProperty.class, "TProperty", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// propertyName is a required, unsettable attribute holding one literal of TPropertyName.
		initEAttribute(getTProperty_PropertyName(), this.getTPropertyName(),
				"propertyName", null, 1, 1, TProperty.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The group map has bounds 1..1 and holds the single element that fills the propertyValue
		// group. Such an element is, for example, customNumber1 or cycleTime, since their
		// annotations carry affiliation propertyValue.
		initEAttribute(getTProperty_PropertyValueGroup(), ecorePackage
				.getEFeatureMapEntry(), "propertyValueGroup", null, 1, 1,
				TProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The reference is required but transient, volatile and derived. Its annotation ties it to
		// the group map above instead of giving it storage of its own.
		initEReference(getTProperty_PropertyValue(), this.getTPropertyValue(),
				null, "propertyValue", null, 1, 1, TProperty.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// The only class here created with IS_ABSTRACT, so the factory cannot make plain
		// TPropertyValue instances, only instances of its subclasses.
		initEClass(tPropertyValueEClass, TPropertyValue.class, "TPropertyValue",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tReferenceValueEClass, TReferenceValue.class,
				"TReferenceValue", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	// valueRef is a required QName.
	initEAttribute(getTReferenceValue_ValueRef(), theXMLTypePackage
				.getQName(), "valueRef", null, 1, 1, TReferenceValue.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tRiskEClass, TRisk.class, "TRisk", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTRisk_Level(), this.getTRiskLevel(), "level", null,
				1, 1, TRisk.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tStringLiteralValueEClass, TStringLiteralValue.class,
				"TStringLiteralValue", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
	initEAttribute(getTStringLiteralValue_Value(), theXMLTypePackage
				.getString(), "value", null, 1, 1, TStringLiteralValue.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tValueAddEClass, TValueAdd.class, "TValueAdd", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// hasValue uses TOption and is unsettable.
		initEAttribute(getTValueAdd_HasValue(), this.getTOption(), "hasValue",
				null, 1, 1, TValueAdd.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(tWaitTimeEClass, TWaitTime.class, "TWaitTime", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTWaitTime_Unit(), this.getTTimeUnit(), "unit", null,
				1, 1, TWaitTime.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	initEAttribute(getTWaitTime_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TWaitTime.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tWorkTimeEClass, TWorkTime.class, "TWorkTime", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTWorkTime_Unit(), this.getTTimeUnit(), "unit", null,
				1, 1, TWorkTime.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
	initEAttribute(getTWorkTime_Value(), theXMLTypePackage.getString(),
				"value", null, 1, 1, TWorkTime.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(tGlossaryTypeEEnum, TGlossaryType.class, "TGlossaryType");
		// Each call appends a literal whose value, name and literal string come from the Java enum
		// constant. Reordering the calls changes only the order of the EEnum's literal list, not
		// those values.
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.INPUT_OUPUT);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.ACTOR);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.SYSTEM);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.PROBLEM);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOMER_SUPPLIER);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOM_TEXT1);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOM_TEXT2);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOM_TEXT3);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOM_TEXT4);
		addEEnumLiteral(tGlossaryTypeEEnum, TGlossaryType.CUSTOM_TEXT5);

		initEEnum(tLevelEEnum, TLevel.class, "TLevel");
		// TLevel's three literals type TProblem's severity and frequency and the document root's
		// level element.
		addEEnumLiteral(tLevelEEnum, TLevel.LOW);
		addEEnumLiteral(tLevelEEnum, TLevel.MEDIUM);
		addEEnumLiteral(tLevelEEnum, TLevel.HIGH);

		// TOption has YES, NO and REQUIRED and types TValueAdd's hasValue and the option element.
		initEEnum(tOptionEEnum, TOption.class, "TOption");
		addEEnumLiteral(tOptionEEnum, TOption.YES);
		addEEnumLiteral(tOptionEEnum, TOption.NO);
		addEEnumLiteral(tOptionEEnum, TOption.REQUIRED);

		// TPropertyName has 25 literals, five of them custom text and five custom number slots. It
		// types TProperty's propertyName and the propertyName element.
		initEEnum(tPropertyNameEEnum, TPropertyName.class, "TPropertyName");
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOMERS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.BUSINESS_OWNERS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.SUPPLIERS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.EXPERTS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.SYSTEMS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.COST);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.RISK);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.PROBLEMS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.VALUE_ADD);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CYCLE_TIME);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.WORK_TIME);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.WAIT_TIME);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.COLOR);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.INPUTS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.OUTPUTS);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_TEXT1);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_TEXT2);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_TEXT3);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_TEXT4);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_TEXT5);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_NUMBER1);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_NUMBER2);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_NUMBER3);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_NUMBER4);
		addEEnumLiteral(tPropertyNameEEnum, TPropertyName.CUSTOM_NUMBER5);

		initEEnum(tRiskLevelEEnum, TRiskLevel.class, "TRiskLevel");
		// TRiskLevel has four literals with CONTROLLED first. It types TRisk's level and the
		// rishLevel element.
		addEEnumLiteral(tRiskLevelEEnum, TRiskLevel.CONTROLLED);
		addEEnumLiteral(tRiskLevelEEnum, TRiskLevel.LOW);
		addEEnumLiteral(tRiskLevelEEnum, TRiskLevel.MEDIUM);
		addEEnumLiteral(tRiskLevelEEnum, TRiskLevel.HIGH);

		initEEnum(tTimeUnitEEnum, TTimeUnit.class, "TTimeUnit");
		// TTimeUnit is shared by the cycle, wait and work time classes and by the timeUnit
		// element.
		addEEnumLiteral(tTimeUnitEEnum, TTimeUnit.MINUTES);
		addEEnumLiteral(tTimeUnitEEnum, TTimeUnit.HOURS);
		addEEnumLiteral(tTimeUnitEEnum, TTimeUnit.DAYS);
		addEEnumLiteral(tTimeUnitEEnum, TTimeUnit.WEEKS);
		addEEnumLiteral(tTimeUnitEEnum, TTimeUnit.MONTHS);

		// Initialize data types
		initEDataType(tGlossaryTypeObjectEDataType, TGlossaryType.class,
				"TGlossaryTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		// Each Object data type is backed by the same Java enum class as its EEnum and is marked
		// serializable, so its values can be written as text.
		initEDataType(tLevelObjectEDataType, TLevel.class, "TLevelObject",
				IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(tOptionObjectEDataType, TOption.class, "TOptionObject",
				IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(tPropertyNameObjectEDataType, TPropertyName.class,
				"TPropertyNameObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(tRiskLevelObjectEDataType, TRiskLevel.class,
				"TRiskLevelObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(tTimeUnitObjectEDataType, TTimeUnit.class,
				"TTimeUnitObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.ibm.com/bpm/Extensions");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Every annotation uses this source, the key under which EMF's ExtendedMetaData reads the
		// XML mapping. Each String array alternates keys and values, so it must keep an even
		// length.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";												
		// The document root has content kind mixed, so text and elements can interleave. Each
		// element feature below is mapped to a global element of this namespace.
		addAnnotation
		  (documentRootEClass, 
		   source, 
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });									
		addAnnotation
		  (getDocumentRoot_Mixed(), 
		   source, 
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });									
		// These two map features become the xmlns prefix declarations and the xsi:schemaLocation
		// attribute of a document.
		addAnnotation
		  (getDocumentRoot_XMLNSPrefixMap(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });									
		addAnnotation
		  (getDocumentRoot_XSISchemaLocation(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });									
		// ##targetNamespace places the element in this package's namespace. The affiliation to
		// BPMN's rootElement lets bpmAttributes stand where the BPMN model expects a rootElement
		// element.
		addAnnotation
		  (getDocumentRoot_BpmAttributes(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "bpmAttributes",
			 "namespace", "##targetNamespace",
			 "affiliation", "http://www.omg.org/spec/BPMN/20100524/MODEL#rootElement"
		   });									
		// Affiliation propertyValue puts customNumber1 in the substitution group headed by the
		// propertyValue element. Every element with this affiliation is accepted the same way,
		// which is how TProperty's value group takes them.
		addAnnotation
		  (getDocumentRoot_CustomNumber1(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customNumber1",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		// propertyValue carries no affiliation because it is the head element that the affiliated
		// elements substitute for.
		addAnnotation
		  (getDocumentRoot_PropertyValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "propertyValue",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_CustomNumber2(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customNumber2",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_CustomNumber3(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customNumber3",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_CustomNumber4(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customNumber4",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_CustomNumber5(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customNumber5",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		// customProperties, glossaries, glossary and the enum-valued elements carry no
		// affiliation, so they appear only under their own names.
		addAnnotation
		  (getDocumentRoot_CustomProperties(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "customProperties",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_CycleTime(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "cycleTime",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_Glossaries(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "glossaries",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_Glossary(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "glossary",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_GlossaryType(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "glossaryType",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_Level(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "level",
			 "namespace", "##targetNamespace"
		   });									
		// milestone is affiliated with BPMN's lane element, matching TMilestone's TLane supertype.
		addAnnotation
		  (getDocumentRoot_Milestone(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "milestone",
			 "namespace", "##targetNamespace",
			 "affiliation", "http://www.omg.org/spec/BPMN/20100524/MODEL#lane"
		   });									
		addAnnotation
		  (getDocumentRoot_Milestones(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "milestones",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_NumericliteralValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "numericliteralValue",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_Option(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "option",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_Problem(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "problem",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_Properties(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "properties",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_Property(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "property",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_PropertyName(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "propertyName",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_ReferenceValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "referenceValue",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_RishLevel(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "rishLevel",
			 "namespace", "##targetNamespace"
		   });									
		// riskValue is a propertyValue substitute of type TRisk, separate from the rishLevel
		// element, which carries a bare TRiskLevel.
		addAnnotation
		  (getDocumentRoot_RiskValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "riskValue",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_StringliteralValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "stringliteralValue",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_TimeUnit(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "timeUnit",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getDocumentRoot_ValueAdd(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "valueAdd",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_WaitTime(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "waitTime",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		addAnnotation
		  (getDocumentRoot_WorkTime(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "workTime",
			 "namespace", "##targetNamespace",
			 "affiliation", "propertyValue"
		   });									
		// Class annotations give the XML Schema type name and content kind. elementOnly means
		// child elements without interleaved text.
		addAnnotation
		  (tBpmAttributesEClass, 
		   source, 
		   new String[] {
			 "name", "tBpmAttributes",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTBpmAttributes_Glossaries(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "glossaries",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTBpmAttributes_Milestones(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "milestones",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTBpmAttributes_Properties(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "properties",
			 "namespace", "##targetNamespace"
		   });									
		// targetNamespace and version map to XML attributes of bpmAttributes, not to child
		// elements.
		addAnnotation
		  (getTBpmAttributes_TargetNamespace(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "targetNamespace"
		   });									
		addAnnotation
		  (getTBpmAttributes_Version(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "version"
		   });									
		// Declares an attribute wildcard over any namespace with lax processing. Extra attributes
		// land in the anyAttribute1 map and are checked only where a declaration can be found.
		addAnnotation
		  (getTBpmAttributes_AnyAttribute1(), 
		   source, 
		   new String[] {
			 "kind", "attributeWildcard",
			 "wildcards", "##any",
			 "name", ":9",
			 "processing", "lax"
		   });									
		addAnnotation
		  (tCustomNumber1EClass, 
		   source, 
		   new String[] {
			 "name", "tCustomNumber1",
			 "kind", "elementOnly"
		   });									
		// Child element names such as value are qualified with this package's namespace, as every
		// element annotation here uses ##targetNamespace.
		addAnnotation
		  (getTCustomNumber1_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCustomNumber2EClass, 
		   source, 
		   new String[] {
			 "name", "tCustomNumber2",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCustomNumber2_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCustomNumber3EClass, 
		   source, 
		   new String[] {
			 "name", "tCustomNumber3",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCustomNumber3_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCustomNumber4EClass, 
		   source, 
		   new String[] {
			 "name", "tCustomNumber4",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCustomNumber4_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCustomNumber5EClass, 
		   source, 
		   new String[] {
			 "name", "tCustomNumber5",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCustomNumber5_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCustomPropertyEClass, 
		   source, 
		   new String[] {
			 "name", "tCustomProperty",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCustomProperty_Label(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "label",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tCycleTimeEClass, 
		   source, 
		   new String[] {
			 "name", "tCycleTime",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTCycleTime_Unit(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "unit",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTCycleTime_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tGlossariesEClass, 
		   source, 
		   new String[] {
			 "name", "tGlossaries",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTGlossaries_Glossary(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "glossary",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tGlossaryEClass, 
		   source, 
		   new String[] {
			 "name", "tGlossary",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTGlossary_Type(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "type",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTGlossary_Name(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "name",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTGlossary_Description(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "description",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tGlossaryTypeEEnum, 
		   source, 
		   new String[] {
			 "name", "tGlossaryType"
		   });									
		// The Object data type names its enum as baseType, so its lexical values are those of that
		// enum.
		addAnnotation
		  (tGlossaryTypeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tGlossaryType:Object",
			 "baseType", "tGlossaryType"
		   });									
		addAnnotation
		  (tLevelEEnum, 
		   source, 
		   new String[] {
			 "name", "tLevel"
		   });									
		addAnnotation
		  (tLevelObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tLevel:Object",
			 "baseType", "tLevel"
		   });									
		addAnnotation
		  (tMilestoneEClass, 
		   source, 
		   new String[] {
			 "name", "tMilestone",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTMilestone_Properties(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "properties",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tMilestonesEClass, 
		   source, 
		   new String[] {
			 "name", "tMilestones",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (tNumericLiteralValueEClass, 
		   source, 
		   new String[] {
			 "name", "tNumericLiteralValue",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTNumericLiteralValue_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tOptionEEnum, 
		   source, 
		   new String[] {
			 "name", "tOption"
		   });									
		addAnnotation
		  (tOptionObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tOption:Object",
			 "baseType", "tOption"
		   });									
		addAnnotation
		  (tProblemEClass, 
		   source, 
		   new String[] {
			 "name", "tProblem",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTProblem_Severity(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "severity",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTProblem_Frequency(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "frequency",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tPropertiesEClass, 
		   source, 
		   new String[] {
			 "name", "tProperties",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTProperties_Property(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "property",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tPropertyEClass, 
		   source, 
		   new String[] {
			 "name", "tProperty",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTProperty_PropertyName(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "propertyName",
			 "namespace", "##targetNamespace"
		   });									
		// Kind group makes this map hold the propertyValue:group content. The reference annotated
		// next names the same group.
		addAnnotation
		  (getTProperty_PropertyValueGroup(), 
		   source, 
		   new String[] {
			 "kind", "group",
			 "name", "propertyValue:group",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTProperty_PropertyValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "propertyValue",
			 "namespace", "##targetNamespace",
			 "group", "propertyValue:group"
		   });									
		addAnnotation
		  (tPropertyNameEEnum, 
		   source, 
		   new String[] {
			 "name", "tPropertyName"
		   });									
		addAnnotation
		  (tPropertyNameObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tPropertyName:Object",
			 "baseType", "tPropertyName"
		   });									
		// Kind empty means TPropertyValue, and TReferenceValue below, have no child elements.
		// TReferenceValue's only content is the valueRef attribute.
		addAnnotation
		  (tPropertyValueEClass, 
		   source, 
		   new String[] {
			 "name", "tPropertyValue",
			 "kind", "empty"
		   });									
		addAnnotation
		  (tReferenceValueEClass, 
		   source, 
		   new String[] {
			 "name", "tReferenceValue",
			 "kind", "empty"
		   });									
		addAnnotation
		  (getTReferenceValue_ValueRef(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "valueRef"
		   });									
		addAnnotation
		  (tRiskEClass, 
		   source, 
		   new String[] {
			 "name", "tRisk",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTRisk_Level(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "level",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tRiskLevelEEnum, 
		   source, 
		   new String[] {
			 "name", "tRiskLevel"
		   });									
		addAnnotation
		  (tRiskLevelObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tRiskLevel:Object",
			 "baseType", "tRiskLevel"
		   });									
		addAnnotation
		  (tStringLiteralValueEClass, 
		   source, 
		   new String[] {
			 "name", "tStringLiteralValue",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTStringLiteralValue_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tTimeUnitEEnum, 
		   source, 
		   new String[] {
			 "name", "tTimeUnit"
		   });									
		addAnnotation
		  (tTimeUnitObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "tTimeUnit:Object",
			 "baseType", "tTimeUnit"
		   });									
		addAnnotation
		  (tValueAddEClass, 
		   source, 
		   new String[] {
			 "name", "tValueAdd",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTValueAdd_HasValue(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "hasValue",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tWaitTimeEClass, 
		   source, 
		   new String[] {
			 "name", "tWaitTime",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTWaitTime_Unit(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "unit",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (getTWaitTime_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });									
		addAnnotation
		  (tWorkTimeEClass, 
		   source, 
		   new String[] {
			 "name", "tWorkTime",
			 "kind", "elementOnly"
		   });									
		addAnnotation
		  (getTWorkTime_Unit(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "unit",
			 "namespace", "##targetNamespace"
		   });									
		// This is the last entry. A feature added to the model without a matching annotation here
		// gets no ExtendedMetaData entry of its own.
		addAnnotation
		  (getTWorkTime_Value(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });
	}

} // BWLExtensionsPackageImpl
