/*
 * Carries an xs:any or xs:anyAttribute wildcard as a field of a complex type, with its own
 * occurrence range and compositor. It has no name because it does not extend SchemaDeclImpl, and
 * getComponent and getWildcardDecl return the same wildcard object.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty;

import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSWildcard;

/**
 * An element or attribute wildcard field. Occurrence defaults to exactly once; wildcards are
 * never nillable.
 */
public class SchemaWildcardPropertyImpl implements SchemaWildcardProperty {

    private final XSWildcard wildcard;
    /**
     * False unless set, so a new wildcard counts as an element wildcard. isElementWildcard is its
     * negation, so exactly one of the two kind tests holds.
     */
    private boolean attributeWildcard;
    private int minOccurs = 1;
    private int maxOccurs = 1;
    private String parentModelGroupCompositor;

    public SchemaWildcardPropertyImpl(XSWildcard wildcard) {
        this.wildcard = wildcard;
    }

    public XSObject getComponent() {
        return wildcard;
    }

    public XSWildcard getWildcardDecl() {
        return wildcard;
    }

    public boolean isAttributeWildcard() {
        return attributeWildcard;
    }

    public void setAttributeWildcard(boolean attributeWildcard) {
        this.attributeWildcard = attributeWildcard;
    }

    public boolean isElementWildcard() {
        return !attributeWildcard;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    /**
     * Fixed at false with no setter, unlike SchemaPropertyImpl.
     */
    public boolean isNillable() {
        return false;
    }

    public String getParentModelGroupCompositor() {
        return parentModelGroupCompositor;
    }

    public void setParentModelGroupCompositor(String parentModelGroupCompositor) {
        this.parentModelGroupCompositor = parentModelGroupCompositor;
    }

    @Override
    public String toString() {
        // Shows the kind and range, for example SchemaWildcardProperty[element, occurs=0..-1] for
        // an unbounded optional xs:any.
        return "SchemaWildcardProperty[" + (attributeWildcard ? "attribute" : "element") + ", occurs=" + minOccurs
            + ".." + maxOccurs + "]";
    }
}
