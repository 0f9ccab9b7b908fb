package com.alvilin.core.xml.schema.mapping;

import com.alvilin.core.xml.schema.mapping.impl.SchemaTypeImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The types of a schema set by name: type definitions (global and local, under the names given to
 * them) and global elements, each element also filed under the name of its own type entry.
 */
public class SchemaTypeSystem {

    private final Map<QName, SchemaType> types = new LinkedHashMap<QName, SchemaType>();
    private final Map<QName, SchemaType> elements = new LinkedHashMap<QName, SchemaType>();
    private final Map<QName, SchemaType> elementsByTypeName = new LinkedHashMap<QName, SchemaType>();

    /**
     * A type definition wins over an element's type entry filed under the same name.
     */
    public SchemaType getType(QName name) {
        SchemaType type = types.get(name);
        return type != null ? type : elementsByTypeName.get(name);
    }

    public SchemaType getElementType(QName elementName) {
        return elements.get(elementName);
    }

    /**
     * A second type under the same name replaces the first but keeps the first's place in
     * iteration order.
     */
    public void addType(QName name, SchemaTypeImpl type) {
        types.put(name, type);
    }

    /**
     * Files an element under its element name and under the name of its type entry.
     */
    public void addType(QName elementName, QName typeName, SchemaTypeImpl type) {
        // Both maps point at the same type object. Adding the element again under another type
        // name leaves the old type-name entry in place.
        elements.put(elementName, type);
        elementsByTypeName.put(typeName, type);
    }

    public Map<QName, SchemaType> getTypes() {
        return Collections.unmodifiableMap(types);
    }

    /**
     * getTypes does not include elements, and elementsByTypeName has no getter. An element is
     * found by its type name only through getType.
     */
    public Map<QName, SchemaType> getElements() {
        return Collections.unmodifiableMap(elements);
    }
}
