/*
 * Read side of a resolved schema type: its referenced type, base type name, element and attribute
 * fields with their counts, and a settable cache of Xerces annotations.
 */
package com.alvilin.core.xml.schema.mapping;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSObjectList;

public interface SchemaType extends SchemaDecl {
    SchemaType getRefType();

    QName getBaseTypeName();

    int getElementFieldCount();

    int getAttributeFieldCount();

    List<SchemaField> getElementFields();

    List<SchemaField> getAttributeFields();

    XSObjectList getCachedAnnotations();

    /**
     * Typically during import caches annotations
     */
    void setCachedAnnotations(XSObjectList cachedAnnotations);
}
