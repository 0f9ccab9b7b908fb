package com.alvilin.core.xml.schema.mapping;

import org.apache.xerces.xs.XSWildcard;

/**
 * A wildcard field: any element (xs:any) or any attribute (xs:anyAttribute).
 */
public interface SchemaWildcardProperty extends SchemaField {

    XSWildcard getWildcardDecl();

    /**
     * This is always the opposite of isAttributeWildcard.
     */
    boolean isElementWildcard();

    boolean isAttributeWildcard();
}
