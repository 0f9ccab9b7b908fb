/*
 * Keeps the XML mapping settings of a class definition in the key-value store of the base
 * annotation class, read and written through accessors that cast to the classes listed in
 * PROPERTY_TYPES. getXMLTypeAnnotation finds the annotation on any TWAnnotatable by its type
 * string and attaches a new one only when create is set. The int constants copy the
 * XMLTypeDescriptor codes for specialType and contentTypeVariety.
 */
package com.alvilin.core.xml;

import com.alvilin.core.annotation.AbstractTWAnnotation;
import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;

import java.util.Map;

/**
 * How a class maps to XML: its type name and namespace (or that it is anonymous), the element of
 * a top-level declaration, the schema component it came from (XSCRef), its base and proto types
 * and its special type and content type variety. Unset settings are null.
 */
public class XMLTypeAnnotation extends AbstractTWAnnotation {

    private static final long serialVersionUID = 1L;

    public static final String ANNOTATION_TYPE = "XMLTypeAnnotation";

    /**
     * These are plain int copies, unlike the boxed constants of XMLFieldAnnotation. Comparing one
     * with getSpecialType therefore unboxes the getter's value, which throws NullPointerException
     * when the setting is unset; compare with Integer.valueOf(constant).equals(...) instead.
     */
    public static final int SPECIAL_TYPE_ANY = XMLTypeDescriptor.SPECIAL_TYPE_ANY;
    public static final int SPECIAL_TYPE_MIXED = XMLTypeDescriptor.SPECIAL_TYPE_MIXED;
    public static final int SPECIAL_TYPE_ARRAY = XMLTypeDescriptor.SPECIAL_TYPE_ARRAY;

    /**
     * Codes taken by setContentTypeVariety, kept equal to the XMLTypeDescriptor values.
     */
    public static final int CONTENT_TYPE_VARIETY_EMPTY = XMLTypeDescriptor.CONTENT_TYPE_VARIETY_EMPTY;
    public static final int CONTENT_TYPE_VARIETY_SIMPLE = XMLTypeDescriptor.CONTENT_TYPE_VARIETY_SIMPLE;
    public static final int CONTENT_TYPE_VARIETY_ELEMENT_ONLY = XMLTypeDescriptor.CONTENT_TYPE_VARIETY_ELEMENT_ONLY;
    public static final int CONTENT_TYPE_VARIETY_MIXED = XMLTypeDescriptor.CONTENT_TYPE_VARIETY_MIXED;

    /**
     * Key and value class pairs. XSCRef is capitalized unlike the other keys, and getXSCRef and
     * setXSCRef must use that exact spelling.
     */
    private static final Map<String, Class<?>> PROPERTY_TYPES = types(
        "exclude", Boolean.class, "anonymous", Boolean.class, "name", String.class, "namespace", String.class,
        "elementName", String.class, "elementNamespace", String.class, "XSCRef", String.class,
        "baseTypeName", String.class, "protoTypeName", String.class, "specialType", Integer.class,
        "contentTypeVariety", Integer.class);

    public XMLTypeAnnotation() {
    }

    protected Map<String, Class<?>> getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    public String getAnnotationType() {
        return ANNOTATION_TYPE;
    }

    /**
     * Passes create as false, so this never creates and returns null when the definition has no
     * XML type annotation.
     */
    public static XMLTypeAnnotation getXMLTypeAnnotation(TWAnnotatable definition) {
        return getXMLTypeAnnotation(definition, false);
    }

    /**
     * The class definition's XML type annotation; when it has none, a new one is added if create
     * is set, else null is returned.
     */
    public static XMLTypeAnnotation getXMLTypeAnnotation(TWAnnotatable definition, boolean create) {
        // An annotation already present is returned unchanged even with create set, so its
        // settings survive repeated calls.
        TWAnnotation annotation = definition.getAnnotationByType(ANNOTATION_TYPE);
        if (annotation == null && create) {
            annotation = definition.addAnnotation(new XMLTypeAnnotation());
        }
        return (XMLTypeAnnotation) annotation;
    }

    /**
     * Boolean getters return null when unset; test with Boolean.TRUE.equals rather than by
     * unboxing.
     */
    public Boolean getExclude() { return (Boolean) get("exclude"); }
    public void setExclude(Boolean exclude) { set("exclude", exclude); }

    public Boolean getAnonymous() { return (Boolean) get("anonymous"); }
    public void setAnonymous(Boolean anonymous) { set("anonymous", anonymous); }

    public String getName() { return (String) get("name"); }
    public void setName(String name) { set("name", name); }

    public String getNamespace() { return (String) get("namespace"); }
    public void setNamespace(String namespace) { set("namespace", namespace); }

    public String getElementName() { return (String) get("elementName"); }
    public void setElementName(String elementName) { set("elementName", elementName); }

    public String getElementNamespace() { return (String) get("elementNamespace"); }
    public void setElementNamespace(String elementNamespace) { set("elementNamespace", elementNamespace); }

    public String getXSCRef() { return (String) get("XSCRef"); }
    public void setXSCRef(String xscRef) { set("XSCRef", xscRef); }

    public String getBaseTypeName() { return (String) get("baseTypeName"); }
    public void setBaseTypeName(String baseTypeName) { set("baseTypeName", baseTypeName); }

    public String getProtoTypeName() { return (String) get("protoTypeName"); }
    public void setProtoTypeName(String protoTypeName) { set("protoTypeName", protoTypeName); }

    public Integer getSpecialType() { return (Integer) get("specialType"); }
    public void setSpecialType(Integer specialType) { set("specialType", specialType); }

    /**
     * Takes one of the CONTENT_TYPE_VARIETY_ codes above.
     */
    public Integer getContentTypeVariety() { return (Integer) get("contentTypeVariety"); }
    public void setContentTypeVariety(Integer contentTypeVariety) { set("contentTypeVariety", contentTypeVariety); }
}
