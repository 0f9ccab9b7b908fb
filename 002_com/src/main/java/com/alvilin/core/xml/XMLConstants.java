/*
 * Defines the namespace URIs and prefixes for XML Schema, schema instance, WSDL and SOAP encoding,
 * along with ready-made JDOM Namespace objects for the schema and schema-instance namespaces. A
 * static block fills three lookup tables. The first maps the local names of built-in schema types
 * to a small set of category names. The second gathers the three schema URIs and the two SOAP
 * encoding URIs. The third maps a schema type QName to a pair holding a Java class name and a
 * holder class name, which getJavaClassName and getJavaHolderClassName read. The private
 * constructor means the class is used only through its static members.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.jdom.Namespace;

public class XMLConstants
{
    /**
     * All three schema namespace URIs are kept because each one is added to
     * SCHEMA_XSD_OR_SOAP_ENC_SET.
     */
    public static final String URI_1999_SCHEMA_XSD = "http://www.w3.org/1999/XMLSchema";
    public static final String URI_2000_SCHEMA_XSD = "http://www.w3.org/2000/10/XMLSchema";
    public static final String URI_2001_SCHEMA_XSD = "http://www.w3.org/2001/XMLSchema";

    /**
     * The 2001 URI is the one paired with the "xs" prefix.
     */
    public static final String XML_SCHEMA_NAMESPACE_URI = URI_2001_SCHEMA_XSD;
    public static final String XML_SCHEMA_NAMESPACE_PREFIX = "xs";
    /**
     * This depends on the prefix and URI constants above, which are initialized first because they
     * are declared earlier.
     */
    public static final Namespace XML_SCHEMA_NAMESPACE = Namespace.getNamespace(XML_SCHEMA_NAMESPACE_PREFIX, XML_SCHEMA_NAMESPACE_URI);
    public static final String XML_SCHEMA_INSTANCE_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XML_SCHEMA_INSTANCE_PREFIX = "xsi";
    public static final Namespace XML_SCHEMA_INSTANCE_NAMESPACE = Namespace.getNamespace(XML_SCHEMA_INSTANCE_PREFIX, XML_SCHEMA_INSTANCE_NAMESPACE_URI);

    public static final String WSDL_SCHEMA_NAMESPACE_URI = "http://schemas.xmlsoap.org/wsdl/";
    public static final String WSDL_SOAP11_HTTP_BINDING_URI = "http://schemas.xmlsoap.org/soap/http";
    /**
     * Both SOAP encoding URIs are added to SCHEMA_XSD_OR_SOAP_ENC_SET along with the schema URIs.
     */
    public static final String URI_SOAP11_ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String URI_SOAP12_ENC = "http://www.w3.org/2003/05/soap-encoding";

    /**
     * Keys are bare local names without a namespace. Values are one of six category names: String,
     * Decimal, Integer, Date, Time or Boolean.
     */
    public static final Map<String, String> BUILTIN_SCHEMA_TYPES_MAP;
    /**
     * Contains five URIs: the 1999, 2000 and 2001 schema namespaces plus the SOAP 1.1 and 1.2
     * encoding namespaces.
     */
    public static final Set<String> SCHEMA_XSD_OR_SOAP_ENC_SET;

    /**
     * Get the name of the Java Class to be used for this XML Schema Type.
     * @param xmlType XML Schema Type
     * @return Java Class that will be mapped to this XML type.
     *
     */
    public static String getJavaClassName(final QName xmlType)
    {
        String ret = null;

        // QName lookup matches on both namespace URI and local part. For example, the 2001 schema
        // URI with "long" finds "java.lang.Long", while "long" under the 1999 URI finds nothing
        // and returns null.
        Pair<String, String> map = SCHEMA_TYPE_TO_JAVA_CLASS_MAP.get(xmlType);
        if (map != null)
        {
            ret = map.getFirst();
        }

        return ret;
    }
    /**
     * Get the name of the Java Holder Class to be used for this XML Schema Type.
     * @param xmlType XML Schema Type
     * @return Java Holder Class that will be used by the RPC Encode / Decode calls.
     *
     */
    public static String getJavaHolderClassName(final QName xmlType)
    {
        String ret = null;

        Pair<String, String> map = SCHEMA_TYPE_TO_JAVA_CLASS_MAP.get(xmlType);
        if (map != null)
        {
            // The second element of the pair is the holder class, so the 2001 "long" type gives
            // "javax.xml.rpc.holders.LongHolder".
            ret = map.getSecond();
        }

        return ret;
    }
    /**
     * Declared before the static block that assigns it, and holds a single entry once that block
     * has run.
     */
    private static final Map<QName, Pair<String, String>> SCHEMA_TYPE_TO_JAVA_CLASS_MAP;
    static
    {
        // Several schema types share each category. All text-like, binary, URI, QName and
        // partial-date types map to "String".
        BUILTIN_SCHEMA_TYPES_MAP = new HashMap<String, String>();
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("string", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("normalizedString", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("token", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("language", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("Name", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("NMTOKEN", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("NMTOKENS", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("NCName", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("ID", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("IDREF", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("ENTITY", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("IDREFS", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("ENTITIES", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("base64Binary", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("hexBinary", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("anyURI", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("QName", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("NOTATION", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("gYearMonth", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("gYear", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("gMonthDay", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("gDay", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("gMonth", "String");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("duration", "String");
        // All three fractional types, including double and float, map to "Decimal".
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("decimal", "Decimal");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("double", "Decimal");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("float", "Decimal");
        // Every integer type maps to "Integer", regardless of size or sign, including
        // unsignedLong.
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("int", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("integer", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("short", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("long", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("byte", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("nonNegativeInteger", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("nonPositiveInteger", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("negativeInteger", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("positiveInteger", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("unsignedLong", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("unsignedInt", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("unsignedShort", "Integer");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("unsignedByte", "Integer");
        // Both date and dateTime map to "Date", while time gets its own "Time" category.
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("date", "Date");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("dateTime", "Date");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("time", "Time");
        XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.put("boolean", "Boolean");

        SCHEMA_XSD_OR_SOAP_ENC_SET = new HashSet<String>();
        SCHEMA_XSD_OR_SOAP_ENC_SET.add(URI_1999_SCHEMA_XSD);
        SCHEMA_XSD_OR_SOAP_ENC_SET.add(URI_2000_SCHEMA_XSD);
        SCHEMA_XSD_OR_SOAP_ENC_SET.add(URI_2001_SCHEMA_XSD);
        SCHEMA_XSD_OR_SOAP_ENC_SET.add(URI_SOAP11_ENC);
        SCHEMA_XSD_OR_SOAP_ENC_SET.add(URI_SOAP12_ENC);

        SCHEMA_TYPE_TO_JAVA_CLASS_MAP = new HashMap<QName, Pair<String, String>> ();
        // The key is built with the 2001 URI, so only that namespace resolves for "long".
        SCHEMA_TYPE_TO_JAVA_CLASS_MAP.put(new QName(URI_2001_SCHEMA_XSD,"long"), Pair.create("java.lang.Long","javax.xml.rpc.holders.LongHolder"));

    }
    /**
     * Private so the class cannot be instantiated.
     */
    private XMLConstants()
    {
    }
}
