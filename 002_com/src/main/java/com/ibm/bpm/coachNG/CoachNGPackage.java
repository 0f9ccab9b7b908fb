/*
 * Describes the layout model's metadata: its namespace identity, an integer ID for each classifier
 * and structural feature, accessors that return the matching Ecore objects, and a Literals view
 * that holds those objects as constants. Classifier IDs drive the switches in the factory. Feature
 * IDs index features within their class and drive eGet, eSet, eUnset and eIsSet in the
 * implementations. The implementations compare against these integers rather than the metadata
 * objects, so the integers and the objects must stay aligned. Everything is reached through
 * eINSTANCE, which the package implementation's init builds.
 */
package com.ibm.bpm.coachNG;

import com.ibm.bpm.coachNG.impl.CoachNGPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface CoachNGPackage extends EPackage {
    /**
     * Model name, namespace URI and empty prefix. The URI equals the string the factory's init
     * uses to query the global package registry.
     */
    public static final String eNAME = "coachNG";
    public static final String eNS_URI = "http://www.ibm.com/bpm/CoachDesignerNG";
    public static final String eNS_PREFIX = "";
    /**
     * Built when this interface is first initialized; every accessor below and every Literals
     * constant is read from this one instance.
     */
    public static final CoachNGPackage eINSTANCE = CoachNGPackageImpl.init();

    /**
     * Base layout item is classifier 0 with feature IDs 0–2. ContentBox, CustomHTML and ViewRef
     * reuse these same numbers for the inherited features, so a feature keeps its ID across all of
     * them.
     */
    public static final int BASE_LAYOUT_ITEM = 0;
    public static final int BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID = 0;
    public static final int BASE_LAYOUT_ITEM__CONFIG_DATA = 1;
    public static final int BASE_LAYOUT_ITEM__VERSION = 2;
    /**
     * A feature count equals the number of feature IDs a class has, inherited ones included. A
     * subclass that adds features starts numbering at its parent's count.
     */
    public static final int BASE_LAYOUT_ITEM_FEATURE_COUNT = 3;
    /**
     * ConfigData is classifier 1 and has no parent, so its own features start again at 0.
     */
    public static final int CONFIG_DATA = 1;
    public static final int CONFIG_DATA__OPTION_NAME = 0;
    public static final int CONFIG_DATA__VALUE = 1;
    public static final int CONFIG_DATA__VALUE_TYPE = 2;
    public static final int CONFIG_DATA_FEATURE_COUNT = 3;
    public static final int CONTENT_BOX = 2;
    public static final int CONTENT_BOX__LAYOUT_ITEM_ID = 0;
    public static final int CONTENT_BOX__CONFIG_DATA = 1;
    public static final int CONTENT_BOX__VERSION = 2;
    public static final int CONTENT_BOX_FEATURE_COUNT = 3;
    /**
     * ContentBoxContrib stands alone: feature 0 is its content box ID and feature 1 its
     * contributed items, giving a count of 2.
     */
    public static final int CONTENT_BOX_CONTRIB = 3;
    public static final int CONTENT_BOX_CONTRIB__CONTENT_BOX_ID = 0;
    public static final int CONTENT_BOX_CONTRIB__CONTRIBUTIONS = 1;
    public static final int CONTENT_BOX_CONTRIB_FEATURE_COUNT = 2;
    public static final int CUSTOM_HTML = 4;
    public static final int CUSTOM_HTML__LAYOUT_ITEM_ID = 0;
    public static final int CUSTOM_HTML__CONFIG_DATA = 1;
    public static final int CUSTOM_HTML__VERSION = 2;
    public static final int CUSTOM_HTML_FEATURE_COUNT = 3;
    /**
     * Features 0–2 of DocumentRoot are the mixed feature map and the two namespace maps; the
     * layout element follows at 3.
     */
    public static final int DOCUMENT_ROOT = 5;
    public static final int DOCUMENT_ROOT__MIXED = 0;
    public static final int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;
    public static final int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;
    public static final int DOCUMENT_ROOT__LAYOUT = 3;
    public static final int DOCUMENT_ROOT_FEATURE_COUNT = 4;
    public static final int LAYOUT = 6;
    public static final int LAYOUT__LAYOUT_ITEM = 0;
    public static final int LAYOUT_FEATURE_COUNT = 1;
    /**
     * ViewRef inherits features 0–2 and adds view UUID, binding and content box contributions as
     * 3–5, so its count is 3 + 3 = 6.
     */
    public static final int VIEW_REF = 7;
    public static final int VIEW_REF__LAYOUT_ITEM_ID = 0;
    public static final int VIEW_REF__CONFIG_DATA = 1;
    public static final int VIEW_REF__VERSION = 2;
    public static final int VIEW_REF__VIEW_UUID = 3;
    public static final int VIEW_REF__BINDING = 4;
    public static final int VIEW_REF__CONTENT_BOX_CONTRIB = 5;
    public static final int VIEW_REF_FEATURE_COUNT = 6;
    /**
     * These are data types, not classes: 8 is the value enum and 9 a data type that the factory
     * converts exactly as it does the enum.
     */
    public static final int VALUE_ENUM = 8;
    public static final int VALUE_ENUM_OBJECT = 9;
    /**
     * Grid layout classifiers and their direction enum pair take IDs 10–14, after the value enum
     * pair.
     */
    public static final int GRID_LAYOUT_ITEM = 10;
    public static final int GRID_LAYOUT_ITEM__DIRECTION = 3;
    public static final int GRID_LAYOUT_CELL = 11;
    public static final int GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS = 4;
    public static final int GRID_LAYOUT_CONTAINER = 12;
    public static final int GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS = 4;
    public static final int DIRECTION_ENUM = 13;
    public static final int DIRECTION_ENUM_OBJECT = 14;

    /**
     * Each accessor returns the metadata object for the matching ID constant above: EAttribute for
     * plain values, EReference for object-valued features.
     */
    EClass getBaseLayoutItem();

    EAttribute getBaseLayoutItem_LayoutItemId();

    EReference getBaseLayoutItem_ConfigData();

    EAttribute getBaseLayoutItem_Version();

    EClass getConfigData();

    EAttribute getConfigData_OptionName();

    EAttribute getConfigData_Value();

    EAttribute getConfigData_ValueType();

    EClass getContentBox();

    EClass getContentBoxContrib();

    EAttribute getContentBoxContrib_ContentBoxId();

    EReference getContentBoxContrib_Contributions();

    EClass getCustomHTML();

    EClass getDocumentRoot();

    EAttribute getDocumentRoot_Mixed();

    EReference getDocumentRoot_XMLNSPrefixMap();

    EReference getDocumentRoot_XSISchemaLocation();

    EReference getDocumentRoot_Layout();

    EClass getLayout();

    EReference getLayout_LayoutItem();

    EClass getViewRef();

    EAttribute getViewRef_ViewUUID();

    EAttribute getViewRef_Binding();

    EReference getViewRef_ContentBoxContrib();

    /**
     * Enum and data type metadata used by the factory's string conversions.
     */
    EEnum getValueEnum();

    EDataType getValueEnumObject();

    EClass getGridLayoutItem();
    EAttribute getGridLayoutItem_Direction();
    EClass getGridLayoutCell();
    EReference getGridLayoutCell_GridCellLayoutItems();
    EClass getGridLayoutContainer();
    EReference getGridLayoutContainer_GridContainerLayoutItems();
    EEnum getDirectionEnum();
    EDataType getDirectionEnumObject();

    /**
     * Factory paired with this package; the factory reaches back through getEPackage.
     */
    CoachNGFactory getCoachNGFactory();

    /**
     * Each constant is resolved once, when Literals is first used, and that forces eINSTANCE to
     * exist. ConfigDataImpl names its EClass through CONFIG_DATA, and the factory passes
     * VALUE_ENUM so its errors name the enum.
     */
    public static interface Literals {
        public static final EClass BASE_LAYOUT_ITEM = CoachNGPackage.eINSTANCE.getBaseLayoutItem();
        public static final EAttribute BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID = CoachNGPackage.eINSTANCE.getBaseLayoutItem_LayoutItemId();
        public static final EReference BASE_LAYOUT_ITEM__CONFIG_DATA = CoachNGPackage.eINSTANCE.getBaseLayoutItem_ConfigData();
        public static final EAttribute BASE_LAYOUT_ITEM__VERSION = CoachNGPackage.eINSTANCE.getBaseLayoutItem_Version();
        public static final EClass CONFIG_DATA = CoachNGPackage.eINSTANCE.getConfigData();
        public static final EAttribute CONFIG_DATA__OPTION_NAME = CoachNGPackage.eINSTANCE.getConfigData_OptionName();
        public static final EAttribute CONFIG_DATA__VALUE = CoachNGPackage.eINSTANCE.getConfigData_Value();
        public static final EAttribute CONFIG_DATA__VALUE_TYPE = CoachNGPackage.eINSTANCE.getConfigData_ValueType();
        public static final EClass CONTENT_BOX = CoachNGPackage.eINSTANCE.getContentBox();
        public static final EClass CONTENT_BOX_CONTRIB = CoachNGPackage.eINSTANCE.getContentBoxContrib();
        public static final EAttribute CONTENT_BOX_CONTRIB__CONTENT_BOX_ID = CoachNGPackage.eINSTANCE.getContentBoxContrib_ContentBoxId();
        public static final EReference CONTENT_BOX_CONTRIB__CONTRIBUTIONS = CoachNGPackage.eINSTANCE.getContentBoxContrib_Contributions();
        public static final EClass CUSTOM_HTML = CoachNGPackage.eINSTANCE.getCustomHTML();
        public static final EClass DOCUMENT_ROOT = CoachNGPackage.eINSTANCE.getDocumentRoot();
        public static final EAttribute DOCUMENT_ROOT__MIXED = CoachNGPackage.eINSTANCE.getDocumentRoot_Mixed();
        public static final EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = CoachNGPackage.eINSTANCE.getDocumentRoot_XMLNSPrefixMap();
        public static final EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = CoachNGPackage.eINSTANCE.getDocumentRoot_XSISchemaLocation();
        public static final EReference DOCUMENT_ROOT__LAYOUT = CoachNGPackage.eINSTANCE.getDocumentRoot_Layout();
        public static final EClass LAYOUT = CoachNGPackage.eINSTANCE.getLayout();
        public static final EReference LAYOUT__LAYOUT_ITEM = CoachNGPackage.eINSTANCE.getLayout_LayoutItem();
        public static final EClass VIEW_REF = CoachNGPackage.eINSTANCE.getViewRef();
        public static final EAttribute VIEW_REF__VIEW_UUID = CoachNGPackage.eINSTANCE.getViewRef_ViewUUID();
        public static final EAttribute VIEW_REF__BINDING = CoachNGPackage.eINSTANCE.getViewRef_Binding();
        public static final EReference VIEW_REF__CONTENT_BOX_CONTRIB = CoachNGPackage.eINSTANCE.getViewRef_ContentBoxContrib();
        public static final EEnum VALUE_ENUM = CoachNGPackage.eINSTANCE.getValueEnum();
        public static final EDataType VALUE_ENUM_OBJECT = CoachNGPackage.eINSTANCE.getValueEnumObject();
        public static final EClass GRID_LAYOUT_ITEM = CoachNGPackage.eINSTANCE.getGridLayoutItem();
        public static final EClass GRID_LAYOUT_CELL = CoachNGPackage.eINSTANCE.getGridLayoutCell();
        public static final EClass GRID_LAYOUT_CONTAINER = CoachNGPackage.eINSTANCE.getGridLayoutContainer();
    }
}
