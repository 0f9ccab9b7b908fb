package com.alvilin.core.xml.schema.mapping;

import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Questions about schema type definitions.
 */
public final class SchemaUtils {

    public static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private SchemaUtils() {
    }

    /**
     * A type of the XML Schema namespace itself (xs:string, xs:anyType ...).
     */
    public static boolean isXSDefinedType(XSTypeDefinition type) {
        // Anonymous types never count, whatever namespace they report.
        return type != null && !type.getAnonymous() && XML_SCHEMA_NAMESPACE.equals(type.getNamespace());
    }

    /**
     * xs:anyType.
     */
    public static boolean isAnyType(XSTypeDefinition type) {
        return isXSDefinedType(type) && "anyType".equals(type.getName());
    }

    /**
     * The topmost base type below xs:anyType and xs:anySimpleType (the type itself when it derives
     * from those directly); null for null.
     */
    public static XSTypeDefinition getRootBaseType(XSTypeDefinition type) {
        if (type == null) {
            return null;
        }
        XSTypeDefinition current = type;
        XSTypeDefinition base = current.getBaseType();
        // base == current ends the walk at a type that is its own base. The anyType and
        // anySimpleType tests stop one step below those roots. For example, T restricting U
        // restricting xs:string gives xs:string, and a complex type extending xs:anyType directly
        // gives itself.
        while (base != null && base != current && !isAnyType(base) && !isAnySimpleType(base)) {
            current = base;
            base = current.getBaseType();
        }
        return current;
    }

    /**
     * The nearest XML Schema type the type is derived from (the type itself when it is one), or
     * null when there is none below xs:anyType.
     */
    public static XSTypeDefinition getProtoType(XSTypeDefinition type) {
        XSTypeDefinition current = type;
        while (current != null) {
            if (isXSDefinedType(current)) {
                // Reaching xs:anyType means no more specific built-in type was found. For example,
                // a simple type restricting xs:int gives xs:int, and a complex type extending
                // xs:anyType gives null.
                return isAnyType(current) ? null : current;
            }
            XSTypeDefinition base = current.getBaseType();
            // A type that is its own base would otherwise loop forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    private static boolean isAnySimpleType(XSTypeDefinition type) {
        return isXSDefinedType(type) && "anySimpleType".equals(type.getName());
    }
}
