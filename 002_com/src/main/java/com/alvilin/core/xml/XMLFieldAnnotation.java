/*
 * Holds the XML mapping settings of one class property as named values in the base annotation
 * class. Each getter casts the value stored under a key in PROPERTY_TYPES, and each setter stores
 * under the same key. getXMLFieldAnnotation finds the annotation on a TWClassProperty by its type
 * string, and can attach a fresh one when create is set. The Integer constants are the codes for
 * nodeType, timeZone, wildcardVariety and wildcardMode. The timeZone and wildcard codes are boxed
 * from XMLFieldDescriptor, so stored values and descriptor codes are the same numbers.
 */
package com.alvilin.core.xml;

import com.alvilin.core.annotation.AbstractTWAnnotation;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.Map;

/**
 * How a class property maps to XML: element or attribute, its name and type, occurrence, order,
 * wildcard and array settings and the time zone of date values. Unset settings are null and leave
 * the value derived from the schema or the property.
 */
public class XMLFieldAnnotation extends AbstractTWAnnotation {

    private static final long serialVersionUID = 1L;

    /**
     * getAnnotationType returns this key, and both lookup methods search by it, so the two must
     * always name the same string.
     */
    public static final String ANNOTATION_TYPE = "XMLFieldAnnotation";

    /**
     * nodeType codes: 1 maps the property to an element, 2 to an attribute.
     */
    public static final Integer NODE_TYPE_ELEMENT = Integer.valueOf(1);
    public static final Integer NODE_TYPE_ATTRIBUTE = Integer.valueOf(2);

    /**
     * Boxed copies of the XMLFieldDescriptor time zone codes, for comparing with getTimeZone by
     * equals. Comparing Integer objects with == is only reliable inside the range that
     * Integer.valueOf caches.
     */
    public static final Integer TIME_ZONE_CLIENT = Integer.valueOf(XMLFieldDescriptor.TIME_ZONE_CLIENT);
    public static final Integer TIME_ZONE_SERVER = Integer.valueOf(XMLFieldDescriptor.TIME_ZONE_SERVER);
    public static final Integer TIME_ZONE_UTC = Integer.valueOf(XMLFieldDescriptor.TIME_ZONE_UTC);

    /**
     * Codes for getWildcardVariety and, below, for getWildcardMode, boxed the same way from
     * XMLFieldDescriptor.
     */
    public static final Integer WILDCARD_VARIETY_ANY = Integer.valueOf(XMLFieldDescriptor.WILDCARD_VARIETY_ANY);
    public static final Integer WILDCARD_VARIETY_NOT = Integer.valueOf(XMLFieldDescriptor.WILDCARD_VARIETY_NOT);
    public static final Integer WILDCARD_VARIETY_ENUM = Integer.valueOf(XMLFieldDescriptor.WILDCARD_VARIETY_ENUM);

    public static final Integer WILDCARD_MODE_SKIP = Integer.valueOf(XMLFieldDescriptor.WILDCARD_MODE_SKIP);
    public static final Integer WILDCARD_MODE_LAX = Integer.valueOf(XMLFieldDescriptor.WILDCARD_MODE_LAX);
    public static final Integer WILDCARD_MODE_STRICT = Integer.valueOf(XMLFieldDescriptor.WILDCARD_MODE_STRICT);

    /**
     * Alternating pairs of key name and value class. Each getter below casts to the class listed
     * here, so the key strings and the casts in the accessors must match this table.
     */
    private static final Map<String, Class<?>> PROPERTY_TYPES = types(
        "exclude", Boolean.class, "nodeType", Integer.class, "name", String.class, "namespace", String.class,
        "typeName", String.class, "typeNamespace", String.class, "minOccurs", Integer.class,
        "maxOccurs", Integer.class, "nillable", Boolean.class, "order", Integer.class,
        "wrapArray", Boolean.class, "arrayTypeName", String.class, "arrayTypeAnonymous", Boolean.class,
        "arrayItemName", String.class, "arrayItemWildcard", Boolean.class, "wildcard", Boolean.class,
        "wildcardVariety", Integer.class, "wildcardMode", Integer.class, "wildcardNamespace", String.class,
        "parentModelGroupCompositor", String.class, "timeZone", Integer.class);

    public XMLFieldAnnotation() {
    }

    /**
     * Gives the base class the table of keys and value classes this annotation uses.
     */
    protected Map<String, Class<?>> getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    public String getAnnotationType() {
        return ANNOTATION_TYPE;
    }

    /**
     * Passes create as false, so this never attaches an annotation and returns null for a property
     * without one.
     */
    public static XMLFieldAnnotation getXMLFieldAnnotation(TWClassProperty property) {
        return getXMLFieldAnnotation(property, false);
    }

    /**
     * The property's XML field annotation; when it has none, a new one is added if create is
     * set, else null is returned.
     */
    public static XMLFieldAnnotation getXMLFieldAnnotation(TWClassProperty property, boolean create) {
        // The result is whatever getAnnotationByType finds. An existing annotation is returned as
        // it is even with create set, so its settings are not reset.
        TWAnnotation annotation = property.getAnnotationByType(ANNOTATION_TYPE);
        if (annotation == null && create) {
            // Only a missing annotation with create set leads here, and the value kept is the one
            // addAnnotation returns.
            annotation = property.addAnnotation(new XMLFieldAnnotation());
        }
        return (XMLFieldAnnotation) annotation;
    }

    /**
     * Every getter returns a boxed value that is null when unset. Unboxing one directly, as in if
     * (a.getExclude()), throws NullPointerException, so test with Boolean.TRUE.equals instead.
     */
    public Boolean getExclude() { return (Boolean) get("exclude"); }
    public void setExclude(Boolean exclude) { set("exclude", exclude); }

    public Integer getNodeType() { return (Integer) get("nodeType"); }
    public void setNodeType(Integer nodeType) { set("nodeType", nodeType); }

    public String getName() { return (String) get("name"); }
    public void setName(String name) { set("name", name); }

    public String getNamespace() { return (String) get("namespace"); }
    public void setNamespace(String namespace) { set("namespace", namespace); }

    public String getTypeName() { return (String) get("typeName"); }
    public void setTypeName(String typeName) { set("typeName", typeName); }

    public String getTypeNamespace() { return (String) get("typeNamespace"); }
    public void setTypeNamespace(String typeNamespace) { set("typeNamespace", typeNamespace); }

    public Integer getMinOccurs() { return (Integer) get("minOccurs"); }
    public void setMinOccurs(Integer minOccurs) { set("minOccurs", minOccurs); }

    public Integer getMaxOccurs() { return (Integer) get("maxOccurs"); }
    public void setMaxOccurs(Integer maxOccurs) { set("maxOccurs", maxOccurs); }

    public Boolean getNillable() { return (Boolean) get("nillable"); }
    public void setNillable(Boolean nillable) { set("nillable", nillable); }

    public Integer getOrder() { return (Integer) get("order"); }
    public void setOrder(Integer order) { set("order", order); }

    public Boolean getWrapArray() { return (Boolean) get("wrapArray"); }
    public void setWrapArray(Boolean wrapArray) { set("wrapArray", wrapArray); }

    public String getArrayTypeName() { return (String) get("arrayTypeName"); }
    public void setArrayTypeName(String arrayTypeName) { set("arrayTypeName", arrayTypeName); }

    public Boolean getArrayTypeAnonymous() { return (Boolean) get("arrayTypeAnonymous"); }
    public void setArrayTypeAnonymous(Boolean arrayTypeAnonymous) { set("arrayTypeAnonymous", arrayTypeAnonymous); }

    public String getArrayItemName() { return (String) get("arrayItemName"); }
    public void setArrayItemName(String arrayItemName) { set("arrayItemName", arrayItemName); }

    public Boolean getArrayItemWildcard() { return (Boolean) get("arrayItemWildcard"); }
    public void setArrayItemWildcard(Boolean arrayItemWildcard) { set("arrayItemWildcard", arrayItemWildcard); }

    public Boolean getWildcard() { return (Boolean) get("wildcard"); }
    public void setWildcard(Boolean wildcard) { set("wildcard", wildcard); }

    public Integer getWildcardVariety() { return (Integer) get("wildcardVariety"); }
    public void setWildcardVariety(Integer wildcardVariety) { set("wildcardVariety", wildcardVariety); }

    public Integer getWildcardMode() { return (Integer) get("wildcardMode"); }
    public void setWildcardMode(Integer wildcardMode) { set("wildcardMode", wildcardMode); }

    public String getWildcardNamespace() { return (String) get("wildcardNamespace"); }
    public void setWildcardNamespace(String wildcardNamespace) { set("wildcardNamespace", wildcardNamespace); }

    public String getParentModelGroupCompositor() { return (String) get("parentModelGroupCompositor"); }
    /**
     * The key is parentModelGroupCompositor, even though the parameter is named compositor.
     */
    public void setParentModelGroupCompositor(String compositor) { set("parentModelGroupCompositor", compositor); }

    /**
     * Holds one of the TIME_ZONE_ codes above, compared by equals.
     */
    public Integer getTimeZone() { return (Integer) get("timeZone"); }
    public void setTimeZone(Integer timeZone) { set("timeZone", timeZone); }
}
