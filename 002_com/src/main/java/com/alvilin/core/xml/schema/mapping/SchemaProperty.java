/*
 * Schema property view that adds its resolved SchemaType and a slot for Xerces annotations cached
 * during import.
 */
package com.alvilin.core.xml.schema.mapping;

import org.apache.xerces.xs.XSObjectList;

public interface SchemaProperty extends SchemaDecl, SchemaField {

    SchemaType getType();

    XSObjectList getCachedAnnotations();

    /**
     * Typically during import caches annotations
     */
    void setCachedAnnotations(XSObjectList cachedAnnotations);
}
