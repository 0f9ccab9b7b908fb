package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGFactory;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ContentBox;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.CustomHTML;
import com.ibm.bpm.coachNG.DirectionEnum;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.GridLayoutCell;
import com.ibm.bpm.coachNG.GridLayoutContainer;
import com.ibm.bpm.coachNG.GridLayoutItem;
import com.ibm.bpm.coachNG.Layout;
import com.ibm.bpm.coachNG.ValueEnum;
import com.ibm.bpm.coachNG.ViewRef;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>: builds the classes, features and XML
 * mapping of the model at first use and registers it under its namespace URI.
 * <!-- end-user-doc -->
 * @generated
 */
public class CoachNGPackageImpl extends EPackageImpl implements CoachNGPackage {
	private EClass baseLayoutItemEClass = null;

	private EClass configDataEClass = null;

	private EClass contentBoxEClass = null;

	private EClass contentBoxContribEClass = null;

	private EClass customHTMLEClass = null;

	private EClass documentRootEClass = null;

	private EClass layoutEClass = null;

	private EClass viewRefEClass = null;

	private EClass gridLayoutItemEClass = null;

	private EClass gridLayoutCellEClass = null;

	private EClass gridLayoutContainerEClass = null;

	private EEnum valueEnumEEnum = null;

	private EDataType valueEnumObjectEDataType = null;

	private EEnum directionEnumEEnum = null;

	private EDataType directionEnumObjectEDataType = null;

	private CoachNGPackageImpl() {
		super(eNS_URI, CoachNGFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static CoachNGPackage init() {
		if (isInited) return (CoachNGPackage)EPackage.Registry.INSTANCE.getEPackage(CoachNGPackage.eNS_URI);

		// Obtain or create and register package
		CoachNGPackageImpl theCoachNGPackage = (CoachNGPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof CoachNGPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new CoachNGPackageImpl());

		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theCoachNGPackage.createPackageContents();

		// Initialize created meta-data
		theCoachNGPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCoachNGPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(CoachNGPackage.eNS_URI, theCoachNGPackage);
		return theCoachNGPackage;
	}

	public EClass getBaseLayoutItem() {
		return baseLayoutItemEClass;
	}

	public EAttribute getBaseLayoutItem_LayoutItemId() {
		return (EAttribute)baseLayoutItemEClass.getEStructuralFeatures().get(0);
	}

	public EReference getBaseLayoutItem_ConfigData() {
		return (EReference)baseLayoutItemEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBaseLayoutItem_Version() {
		return (EAttribute)baseLayoutItemEClass.getEStructuralFeatures().get(2);
	}

	public EClass getConfigData() {
		return configDataEClass;
	}

	public EAttribute getConfigData_OptionName() {
		return (EAttribute)configDataEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getConfigData_Value() {
		return (EAttribute)configDataEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getConfigData_ValueType() {
		return (EAttribute)configDataEClass.getEStructuralFeatures().get(2);
	}

	public EClass getContentBox() {
		return contentBoxEClass;
	}

	public EClass getContentBoxContrib() {
		return contentBoxContribEClass;
	}

	public EAttribute getContentBoxContrib_ContentBoxId() {
		return (EAttribute)contentBoxContribEClass.getEStructuralFeatures().get(0);
	}

	public EReference getContentBoxContrib_Contributions() {
		return (EReference)contentBoxContribEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCustomHTML() {
		return customHTMLEClass;
	}

	public EClass getDocumentRoot() {
		return documentRootEClass;
	}

	public EAttribute getDocumentRoot_Mixed() {
		return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDocumentRoot_XMLNSPrefixMap() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDocumentRoot_XSISchemaLocation() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
	}

	public EReference getDocumentRoot_Layout() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLayout() {
		return layoutEClass;
	}

	public EReference getLayout_LayoutItem() {
		return (EReference)layoutEClass.getEStructuralFeatures().get(0);
	}

	public EClass getViewRef() {
		return viewRefEClass;
	}

	public EAttribute getViewRef_ViewUUID() {
		return (EAttribute)viewRefEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getViewRef_Binding() {
		return (EAttribute)viewRefEClass.getEStructuralFeatures().get(1);
	}

	public EReference getViewRef_ContentBoxContrib() {
		return (EReference)viewRefEClass.getEStructuralFeatures().get(2);
	}

	public EClass getGridLayoutItem() {
		return gridLayoutItemEClass;
	}

	public EAttribute getGridLayoutItem_Direction() {
		return (EAttribute)gridLayoutItemEClass.getEStructuralFeatures().get(0);
	}

	public EClass getGridLayoutCell() {
		return gridLayoutCellEClass;
	}

	public EReference getGridLayoutCell_GridCellLayoutItems() {
		return (EReference)gridLayoutCellEClass.getEStructuralFeatures().get(0);
	}

	public EClass getGridLayoutContainer() {
		return gridLayoutContainerEClass;
	}

	public EReference getGridLayoutContainer_GridContainerLayoutItems() {
		return (EReference)gridLayoutContainerEClass.getEStructuralFeatures().get(0);
	}

	public EEnum getValueEnum() {
		return valueEnumEEnum;
	}

	public EDataType getValueEnumObject() {
		return valueEnumObjectEDataType;
	}

	public EEnum getDirectionEnum() {
		return directionEnumEEnum;
	}

	public EDataType getDirectionEnumObject() {
		return directionEnumObjectEDataType;
	}

	public CoachNGFactory getCoachNGFactory() {
		return (CoachNGFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. The order of the feature calls fixes the
	 * feature ids that the interface's constants name.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		baseLayoutItemEClass = createEClass(BASE_LAYOUT_ITEM);
		createEAttribute(baseLayoutItemEClass, BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID);
		createEReference(baseLayoutItemEClass, BASE_LAYOUT_ITEM__CONFIG_DATA);
		createEAttribute(baseLayoutItemEClass, BASE_LAYOUT_ITEM__VERSION);

		configDataEClass = createEClass(CONFIG_DATA);
		createEAttribute(configDataEClass, CONFIG_DATA__OPTION_NAME);
		createEAttribute(configDataEClass, CONFIG_DATA__VALUE);
		createEAttribute(configDataEClass, CONFIG_DATA__VALUE_TYPE);

		contentBoxEClass = createEClass(CONTENT_BOX);

		contentBoxContribEClass = createEClass(CONTENT_BOX_CONTRIB);
		createEAttribute(contentBoxContribEClass, CONTENT_BOX_CONTRIB__CONTENT_BOX_ID);
		createEReference(contentBoxContribEClass, CONTENT_BOX_CONTRIB__CONTRIBUTIONS);

		customHTMLEClass = createEClass(CUSTOM_HTML);

		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__LAYOUT);

		layoutEClass = createEClass(LAYOUT);
		createEReference(layoutEClass, LAYOUT__LAYOUT_ITEM);

		viewRefEClass = createEClass(VIEW_REF);
		createEAttribute(viewRefEClass, VIEW_REF__VIEW_UUID);
		createEAttribute(viewRefEClass, VIEW_REF__BINDING);
		createEReference(viewRefEClass, VIEW_REF__CONTENT_BOX_CONTRIB);

		gridLayoutItemEClass = createEClass(GRID_LAYOUT_ITEM);
		createEAttribute(gridLayoutItemEClass, GRID_LAYOUT_ITEM__DIRECTION);

		gridLayoutCellEClass = createEClass(GRID_LAYOUT_CELL);
		createEReference(gridLayoutCellEClass, GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS);

		gridLayoutContainerEClass = createEClass(GRID_LAYOUT_CONTAINER);
		createEReference(gridLayoutContainerEClass, GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS);

		// Create enums
		valueEnumEEnum = createEEnum(VALUE_ENUM);
		directionEnumEEnum = createEEnum(DIRECTION_ENUM);

		// Create data types
		valueEnumObjectEDataType = createEDataType(VALUE_ENUM_OBJECT);
		directionEnumObjectEDataType = createEDataType(DIRECTION_ENUM_OBJECT);
	}

	private boolean isInitialized = false;

	/**
	 * Completes the initialization of the package and its meta-model.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Add supertypes to classes
		contentBoxEClass.getESuperTypes().add(this.getBaseLayoutItem());
		customHTMLEClass.getESuperTypes().add(this.getBaseLayoutItem());
		viewRefEClass.getESuperTypes().add(this.getBaseLayoutItem());
		gridLayoutItemEClass.getESuperTypes().add(this.getBaseLayoutItem());
		gridLayoutCellEClass.getESuperTypes().add(this.getGridLayoutItem());
		gridLayoutContainerEClass.getESuperTypes().add(this.getGridLayoutItem());

		// Initialize classes and features; add operations and parameters
		initEClass(baseLayoutItemEClass, BaseLayoutItem.class, "BaseLayoutItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBaseLayoutItem_LayoutItemId(), theXMLTypePackage.getString(), "layoutItemId", null, 0, 1, BaseLayoutItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getBaseLayoutItem_ConfigData(), this.getConfigData(), null, "configData", null, 0, -1, BaseLayoutItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBaseLayoutItem_Version(), theXMLTypePackage.getString(), "version", null, 0, 1, BaseLayoutItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(configDataEClass, ConfigData.class, "ConfigData", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConfigData_OptionName(), theXMLTypePackage.getString(), "optionName", null, 0, 1, ConfigData.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigData_Value(), theXMLTypePackage.getString(), "value", null, 0, 1, ConfigData.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigData_ValueType(), this.getValueEnum(), "valueType", "static", 0, 1, ConfigData.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(contentBoxEClass, ContentBox.class, "ContentBox", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(contentBoxContribEClass, ContentBoxContrib.class, "ContentBoxContrib", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getContentBoxContrib_ContentBoxId(), theXMLTypePackage.getString(), "contentBoxId", null, 0, 1, ContentBoxContrib.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getContentBoxContrib_Contributions(), this.getBaseLayoutItem(), null, "contributions", null, 0, -1, ContentBoxContrib.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(customHTMLEClass, CustomHTML.class, "CustomHTML", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, DocumentRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, DocumentRoot.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, DocumentRoot.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_Layout(), this.getLayout(), null, "layout", null, 0, -2, DocumentRoot.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(layoutEClass, Layout.class, "Layout", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getLayout_LayoutItem(), this.getBaseLayoutItem(), null, "layoutItem", null, 0, -1, Layout.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(viewRefEClass, ViewRef.class, "ViewRef", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getViewRef_ViewUUID(), theXMLTypePackage.getString(), "viewUUID", null, 0, 1, ViewRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getViewRef_Binding(), theXMLTypePackage.getString(), "binding", null, 0, 1, ViewRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getViewRef_ContentBoxContrib(), this.getContentBoxContrib(), null, "contentBoxContrib", null, 0, -1, ViewRef.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(gridLayoutItemEClass, GridLayoutItem.class, "GridLayoutItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getGridLayoutItem_Direction(), this.getDirectionEnum(), "direction", "horizontal", 0, 1, GridLayoutItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(gridLayoutCellEClass, GridLayoutCell.class, "GridLayoutCell", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getGridLayoutCell_GridCellLayoutItems(), this.getBaseLayoutItem(), null, "gridCellLayoutItems", null, 0, -1, GridLayoutCell.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(gridLayoutContainerEClass, GridLayoutContainer.class, "GridLayoutContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getGridLayoutContainer_GridContainerLayoutItems(), this.getGridLayoutItem(), null, "gridContainerLayoutItems", null, 0, -1, GridLayoutContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(valueEnumEEnum, ValueEnum.class, "ValueEnum");
		addEEnumLiteral(valueEnumEEnum, ValueEnum.STATIC);
		addEEnumLiteral(valueEnumEEnum, ValueEnum.DYNAMIC);
		initEEnum(directionEnumEEnum, DirectionEnum.class, "DirectionEnum");
		addEEnumLiteral(directionEnumEEnum, DirectionEnum.HORIZONTAL);
		addEEnumLiteral(directionEnumEEnum, DirectionEnum.VERTICAL);

		// Initialize data types
		initEDataType(valueEnumObjectEDataType, ValueEnum.class, "ValueEnumObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(directionEnumObjectEDataType, DirectionEnum.class, "DirectionEnumObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Maps the classes and features onto XML element and attribute names, so that documents of
	 * the namespace load and save with extended metadata on.
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		addAnnotation
		  (baseLayoutItemEClass,
		   source,
		   new String[] {
			 "name", "BaseLayoutItem",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getBaseLayoutItem_LayoutItemId(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "layoutItemId",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getBaseLayoutItem_ConfigData(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configData",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getBaseLayoutItem_Version(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "version"
		   });
		addAnnotation
		  (configDataEClass,
		   source,
		   new String[] {
			 "name", "ConfigData",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConfigData_OptionName(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "optionName",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getConfigData_Value(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "value",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getConfigData_ValueType(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "valueType",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (contentBoxEClass,
		   source,
		   new String[] {
			 "name", "ContentBox",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (contentBoxContribEClass,
		   source,
		   new String[] {
			 "name", "ContentBoxContrib",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getContentBoxContrib_ContentBoxId(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "contentBoxId",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getContentBoxContrib_Contributions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "contributions",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (customHTMLEClass,
		   source,
		   new String[] {
			 "name", "CustomHTML",
			 "kind", "elementOnly"
		   });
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
		addAnnotation
		  (getDocumentRoot_Layout(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "layout",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (layoutEClass,
		   source,
		   new String[] {
			 "name", "Layout",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getLayout_LayoutItem(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "layoutItem",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (viewRefEClass,
		   source,
		   new String[] {
			 "name", "ViewRef",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getViewRef_ViewUUID(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "viewUUID",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getViewRef_Binding(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "binding",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (getViewRef_ContentBoxContrib(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "contentBoxContrib",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (gridLayoutItemEClass,
		   source,
		   new String[] {
			 "name", "GridLayoutItem",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGridLayoutItem_Direction(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "direction"
		   });
		addAnnotation
		  (gridLayoutCellEClass,
		   source,
		   new String[] {
			 "name", "GridLayoutCell",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGridLayoutCell_GridCellLayoutItems(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "gridCellLayoutItems",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (gridLayoutContainerEClass,
		   source,
		   new String[] {
			 "name", "GridLayoutContainer",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGridLayoutContainer_GridContainerLayoutItems(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "gridContainerLayoutItems",
			 "namespace", "##targetNamespace"
		   });
		addAnnotation
		  (valueEnumEEnum,
		   source,
		   new String[] {
			 "name", "ValueEnum"
		   });
		addAnnotation
		  (valueEnumObjectEDataType,
		   source,
		   new String[] {
			 "name", "ValueEnum:Object",
			 "baseType", "ValueEnum"
		   });
		addAnnotation
		  (directionEnumEEnum,
		   source,
		   new String[] {
			 "name", "DirectionEnum"
		   });
		addAnnotation
		  (directionEnumObjectEDataType,
		   source,
		   new String[] {
			 "name", "DirectionEnum:Object",
			 "baseType", "DirectionEnum"
		   });
	}

} //CoachNGPackageImpl
