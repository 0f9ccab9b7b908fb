/*
 * Holds the shared names and values used when generating WSDL, XML Schema and CMT output. These
 * include element and attribute names, default names for operations, parts and messages, id
 * prefixes, descriptor names and file extensions. Because it is an interface, every field is
 * implicitly public static final. Callers such as CMTModelGenerator read them qualified, as
 * GeneratorConstants.CM_OD_ID_PREFIX.
 */
package com.ibm.scaservice.generator;

public interface GeneratorConstants {
	/**
	 * A JDOM namespace that binds the "wsdl" prefix to the standard WSDL 1.1 namespace URI.
	 */
	public static final org.jdom.Namespace WSDL_SCHEMA_NAMESPACE = org.jdom.Namespace
			.getNamespace("wsdl",
					"http://schemas.xmlsoap.org/wsdl/");

	/**
	 * Reuses another class's constant, so its prefix and URI are defined there rather than here.
	 */
	public static final org.jdom.Namespace XML_SCHEMA_NAMESPACE = com.alvilin.core.xml.XMLConstants.XML_SCHEMA_NAMESPACE;

	public static final org.jdom.Namespace CMT_SCHEMA_NAMESPACE = org.jdom.Namespace
			.getNamespace("cmt", "http://ibm.org/cmt/");

	/**
	 * The two allowed values of the XML Schema form attributes, "qualified" and "unqualified".
	 */
	public static final String XSD_ATTRIBUTE_FORM_QUALIFIED = "qualified"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_FORM_UNQUALIFIED = "unqualified"; //$NON-NLS-1$

	/**
	 * It has the same value as XSD_ATTRIBUTE_NAMESPACE, so the two constants are interchangeable
	 * in output.
	 */
	public static final String NAMESPACE = "namespace"; //$NON-NLS-1$

	public static final String NS_PREFIX = "tns"; //$NON-NLS-1$

	public static final String TARGET_NAMESPACE = "targetNamespace"; //$NON-NLS-1$

	public static final String WSDL_DEFINITION = "definition"; //$NON-NLS-1$

	public static final String WSDL_DEFINITIONS = "definitions"; //$NON-NLS-1$

	public static final String WSDL_MESSAGE = "message"; //$NON-NLS-1$

	public static final String WSDL_OPERATION = "operation"; //$NON-NLS-1$
	
	public static final String WSDL_INPUT = "input"; //$NON-NLS-1$
	
	public static final String WSDL_OUTPUT = "output"; //$NON-NLS-1$
	
	public static final String WSDL_FAULT = "fault"; //$NON-NLS-1$

	public static final String WSDL_PORT_TYPE = "portType"; //$NON-NLS-1$
	
	public static final String WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX = "OneWay"; //$NON-NLS-1$

	public static final String WSDL_PART = "part"; //$NON-NLS-1$
	
	public static final String WSDL_TYPES = "types"; //$NON-NLS-1$

	public static final String WSDL_DEFAULT_PART_NAME = "parameters"; //$NON-NLS-1$

	/**
	 * The request, response and fault suffixes are plain literals, so any code that matches
	 * generated names depends on their exact case.
	 */
	public static final String WSDL_DEFAULT_REQ_SUFFIX = "Request"; //$NON-NLS-1$

	public static final String WSDL_DEFAULT_RESP_SUFFIX = "Response"; //$NON-NLS-1$
	
	public static final String WSDL_DEFAULT_FAULT_SUFFIX = "Fault"; //$NON-NLS-1$

	public static final String WSDL_DEFAULT_OPERATION_NAME = "invoke"; //$NON-NLS-1$
	
	public static final String WSDL_DEFAULT_ASYNC_OPERATION_NAME = "invokeOneWay"; //$NON-NLS-1$

	public static final String WSDL_DEFAULT_INPUT_ELEMENT_NAME = "Input"; //$NON-NLS-1$
	
	public static final String WSDL_DEFAULT_OUTPUT_ELEMENT_NAME = "Output"; //$NON-NLS-1$

	public static final String WSDL_FILE_TYPE = "wsdl"; //$NON-NLS-1$

	public static final String XSD_ANY = "any";

	public static final String XSD_ANY_TYPE = "anyType";

	public static final String XSD_ATTRIBUTE = "attribute"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_MAX_OCCURS = "maxOccurs"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_MIN_OCCURS = "minOccurs"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_MIXED = "mixed"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_NAMESPACE = "namespace"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_NILLABLE = "nillable"; //$NON-NLS-1$

	/**
	 * It has the same value as XSD_SCHEMA_LOCATION.
	 */
	public static final String XSD_ATTRIBUTE_SCHEMA_LOCATION = "schemaLocation"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_VALUE = "value"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_TYPE = "type"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_FORM = "form"; //$NON-NLS-1$

	public static final String XSD_ATTRIBUTE_REF = "ref"; //$NON-NLS-1$

	public static final String XSD_COMPLEX_TYPE = "complexType"; //$NON-NLS-1$

	public static final String XSD_SIMPLE_TYPE = "simpleType"; //$NON-NLS-1$

	public static final String XSD_ELEMENT = "element"; //$NON-NLS-1$

	public static final String XSD_FACET_FRACTION_DIGITS = "fractionDigits"; //$NON-NLS-1$

	public static final String XSD_FACET_TOTAL_DIGITS = "totalDigits"; //$NON-NLS-1$

	public static final String XSD_FACET_ENUMERATION = "enumeration"; //$NON-NLS-1$

	public static final String XSD_IMPORT = "import"; //$NON-NLS-1$

	public static final String XSD_INCLUDE = "include"; //$NON-NLS-1$

	public static final String XSD_PROCESS_CONTENTS = "processContents"; //$NON-NLS-1$

	public static final String XSD_SCHEMA = "schema"; //$NON-NLS-1$

	public static final String XSD_SCHEMA_LOCATION = "schemaLocation"; //$NON-NLS-1$

	public static final String XSD_SEQUENCE = "sequence"; //$NON-NLS-1$

	public static final String XSD_RESTRICTION = "restriction"; //$NON-NLS-1$

	public static final String XSD_DOCUMENTATION = "documentation"; //$NON-NLS-1$

	public static final String XSD_ANNOTATION = "annotation"; //$NON-NLS-1$

	public static final String XSD_FILE_TYPE = "xsd"; //$NON-NLS-1$

	public static final String XSD_SYSTEM_TOOLKIT_TNS = "http://TWSYS"; //$NON-NLS-1$

	/**
	 * It has the same value as CM_DESCRIPTOR_MODIFIER.
	 */
	public final static String WLE_MODIFIER = "WLE"; //$NON-NLS-1$
	
	/**
	 * CMTModelGenerator adds a descriptor with this name and CM_DESCRIPTOR_MODIFIER as its value
	 * to each non-root element, unless one with this name is already present.
	 */
	public final static String CM_DESCRIPTOR_MODIFIED = "Modified";
	
	public final static String CM_DESCRIPTOR_VERSION_ID = "versionID";
	
	public final static String CM_DESCRIPTOR_MODIFIER = "WLE";
	
	public static final String CM_SEPARATOR_CHAR = "#";
	
	/**
	 * Passed to generateODUID when building the uid of an ObjectDefinitions container, while
	 * CM_SE_ID_PREFIX is used for source-element uids.
	 */
	public static final String CM_OD_ID_PREFIX = "CMT";
	
	public static final String CM_SE_ID_PREFIX = "SE";
	
	/**
	 * These values match the "XT_" and "XE_" prefixes in getWidId, but that method uses its own
	 * literals, so changing these constants does not change the ids it builds.
	 */
	public static final String CM_COMPLEX_TYPE_ID_PREFIX = "XT";
	
	public static final String CM_ELEMENT_ID_PREFIX = "XE";

	public static final String BPD = "BPD"; //$NON-NLS-1$

	public static final String AIS = "AIS"; //$NON-NLS-1$

	public static final String CM_PORT_TYPE_URI_FRAGMENT = "/@ePortTypes.";
	
	public static final String CM_OPRATION_URI_FRAGMENT = "/@eOperations.";
	
	public static final String CMT_OBJ_DEF_PORTION_FILE_NAME = "_objDef";
	
	/**
	 * The file extension for generated CMT files, while CMT_OBJ_DEF_PORTION_FILE_NAME is a fixed
	 * name portion used for object-definition files.
	 */
	public static final String CMT_FILE_TYPE = "cmt2";

	
	
}
