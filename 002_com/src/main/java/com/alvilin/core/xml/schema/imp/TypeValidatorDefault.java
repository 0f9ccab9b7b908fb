/*
 * Default validator, shared as one lazily created instance. Most checks pass by returning null.
 * Unsupported constructs are rejected by throwing: anyType properties and fields, element
 * wildcards, and simple types with no proto type. Attribute wildcards only add a warning to the
 * returned list.
 */
package com.alvilin.core.xml.schema.imp;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpm.pal.util.Messages;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;
import com.alvilin.core.xml.schema.mapping.SchemaUtils;
import com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Default singleton implementation of ITypeValidator.
 */

public class TypeValidatorDefault implements ITypeValidator
{
    /**
     * Logger backed by the WLEPIIMessages resource bundle; the static block adds it to the shared
     * logger group.
     */
    private static Logger logger = Logger.getLogger(TypeValidatorDefault.class.getName(), "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
    private static final String CLASS_NAME = TypeValidatorDefault.class.getName();
	private Map invalidTypes = new HashMap();
	/**
	 * Created on the first getXSTypeValidator call; the private constructor makes that method the
	 * only source of instances.
	 */
	private static TypeValidatorDefault validator = null;

	private TypeValidatorDefault()
	{
	}

	public static TypeValidatorDefault getXSTypeValidator()
	{
		if (validator==null)
			validator = new TypeValidatorDefault();

		return validator;
	}



	/**
	 * Throws with the property's QName when its type is anyType; any other type passes with null.
	 * The parent name and fieldType are not read.
	 */
	public List validateProperty(SchemaProperty xsProperty, QName log_parentName, int fieldType) throws XSImportException
	{
	    // get XSField or XSAttribute type declaration
	    XSTypeDefinition xsTypeDef = xsProperty.getType().getTypeDecl();

        // anyType not supported
	    boolean isAnyType = SchemaUtils.isAnyType(xsTypeDef);

	    if (isAnyType)
	    {
	        QName propertyName = xsProperty.getName();
	        throw new XSImportException("xs.import.UnhandledAnyType", new Object [] {propertyName});
	    }

	    return null;
	}

	/**
	 * Only a type for which SchemaUtils.getProtoType finds a proto type can pass, and even then a
	 * null xmlType throws a message-less exception. Every other type throws with a key naming the
	 * case.
	 */
	public List validateSimpleType(SchemaType xsSimpleType, XMLTypeDescriptor xmlType, String value, SchemaType destType, int fieldType) throws AlraNoException
	{
		XSTypeDefinition xsProtoType = SchemaUtils.getProtoType(xsSimpleType.getTypeDecl());

		if (xsProtoType != null)
		{
			if (xmlType == null)
				throw new AlraNoException();
			return null;
		}

		 // check simple Union type
        if (xsSimpleType.getTypeDecl() instanceof XSSimpleTypeDefinition && ((XSSimpleTypeDefinition)xsSimpleType.getTypeDecl()).getVariety()==XSSimpleTypeDefinition.VARIETY_UNION)
            throw new AlraNoException("xs.import.UnhandledSimpleTypeUnion", new Object[]{xsSimpleType.getTypeDecl().getName()});

        // check simple list type
        if (xsSimpleType.getTypeDecl() instanceof XSSimpleTypeDefinition && ((XSSimpleTypeDefinition)xsSimpleType.getTypeDecl()).getVariety()==XSSimpleTypeDefinition.VARIETY_LIST)
            throw new AlraNoException("xs.import.UnhandledSimpleTypeList", new Object[]{xsSimpleType.getTypeDecl().getName()});

		// Reached by atomic simple types without a proto type and by any declaration that is not a
		// simple type definition.
		throw new AlraNoException("xs.import.UnhandledSimpleType",  new Object[]{xsSimpleType.getTypeDecl().getName()});
	}

	public List validateGlobalElement(SchemaType xsGlobalElement)
	{
		return null;
	}

	public List validateComplexType(SchemaType xsComplexType, XSImportSpec importSpec)
	{
		return null;
	}

	/**
	 * Unlike the other checks in this class, this returns a list and never null. It is empty
	 * unless the property is an attribute wildcard, in which case it holds one MappingNotSupported
	 * warning.
	 */
	public List validateAttributeWildcardProperty(SchemaWildcardProperty xsAttrWCProp, QName log_parentName)
    {
        // attribute wildcards only produce a warning
        List result = new ArrayList();
        if (xsAttrWCProp.isAttributeWildcard())
        	result.add(new XSImportWarning(Messages.getMessage("xs.import.warning.MappingNotSupported")));
        return result;
    }

    /**
     * Any element wildcard aborts the import; other wildcard kinds pass with null.
     */
    public List validateElementWildcardProperty(SchemaWildcardProperty xsElementWCProp, QName log_parentName) throws XSImportException
    {
        if (xsElementWCProp.isElementWildcard())
        {
            throw new XSImportException("xs.import.UnhandledXMLElement");
        }
        return null;
    }

    /**
     * Checks only when the component is an element declaration whose name and namespace equal the
     * property's QName. Example: property {urn:a}item with element item in urn:a is checked, and
     * throws if that element's type is anyType. The same element in urn:b is skipped, and the
     * method returns null.
     */
    public List validateField(SchemaField xsField, SchemaProperty xsProperty, QName log_parentName , int fieldType) throws XSImportException
    {
        // get XSField declaration
        XSObject component = xsField.getComponent();
		QName propertyName = xsProperty.getName();

        // anyType not supported
        if ( 	(component instanceof XSElementDeclaration) &&
        		(propertyName.getLocalPart().equals(((XSElementDeclaration)component).getName())) &&
				(propertyName.getNamespaceURI().equals(((XSElementDeclaration)component).getNamespace())) )
        {
			XSTypeDefinition xsElementType = ((XSElementDeclaration)component).getTypeDefinition();

			// anyType not supported
			boolean isAnyType = SchemaUtils.isAnyType(xsElementType);

			if (isAnyType)
			{
				  throw new XSImportException("xs.import.UnhandledAnyType", new Object [] {propertyName});
			}
        }

        return null;
    }

    public List validateRestrictions(XSSimpleTypeDecl xsSimpleDecl, SchemaType dstType)
    {
        return null;
    }
    
    /**
     * No-op: the lists and maps passed in are left unchanged.
     */
    public void setLocationsToWarningsAndErrors(List<XSImportWarning> warnings, List<XSImportError> errors, Map componentsToBeLocated, Map componentTypesToBeLocated, Map<URL, String> originalFileCopyMap )
	{
		return;

	}
    

}
