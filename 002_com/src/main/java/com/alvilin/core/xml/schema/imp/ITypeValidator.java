/*
 * Declares the checks that a schema import runs on the components it meets: complex types, global
 * elements, attribute and element wildcards, properties, simple types, restrictions and fields.
 * Each check returns a List or signals a construct it cannot map by throwing its declared
 * exception. setLocationsToWarningsAndErrors takes the collected warning and error lists together
 * with component, type and URL maps.
 */
package com.alvilin.core.xml.schema.imp;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;
import com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty;

import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;

/**
 * Validator for the XML schema components encountered during a schema import.
 */

public interface ITypeValidator
{
	 /**
	  * Component-kind codes 1 to 3. The validator-type codes below reuse 1 and 2, so a bare value
	  * only has meaning when you know which set it comes from.
	  */
	 static final int XSCOMPONENT_COMPLEXTYPE = 1;
	 static final int XSCOMPONENT_SIMPLETYPE = 2;
	 static final int XSCOMPONENT_GLOBALELEMENT = 3;
	 static final int VALIDATOR_TYPE_DEFAULT = 1;
	 static final int VALIDATOR_TYPE_WS = 2;
	
    /**
     * The fieldType argument taken by several checks below is a plain int code passed through from
     * the caller.
     */
    public List validateComplexType(SchemaType xsComplexType, XSImportSpec importSpec);

	public List validateGlobalElement(SchemaType xsGlobalElement);

    public List validateAttributeWildcardProperty(SchemaWildcardProperty xsAttrWCProp, QName log_parentName);

    public List validateElementWildcardProperty(SchemaWildcardProperty xsAttrWCProp, QName log_parentName) throws XSImportException;

    public List validateProperty(SchemaProperty xsProperty, QName log_parentName, int fieldType) throws XSImportException;

    public List validateSimpleType(SchemaType xsSimpleType, XMLTypeDescriptor xmlType, String value, SchemaType destType, int fieldType) throws AlraNoException;

	public List validateRestrictions(XSSimpleTypeDecl xsSimpleDecl, SchemaType dstType);	
	
	public List validateField(SchemaField xsField, SchemaProperty xsProperty, QName log_parentName, int fieldType) throws XSImportException;
	
	public void setLocationsToWarningsAndErrors(List<XSImportWarning> warnings, List<XSImportError> errors, Map componentsToBeLocated, Map componentTypesToBeLocated, Map<URL, String> originalFileCopyMap); 


}
