/*
 * Holds the facts about one element or attribute field that its declaration does not carry by
 * itself. These are its occurrence range, nillability, enclosing compositor, the SchemaTypeImpl it
 * maps to and an annotation list, all filled in through setters after construction.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;

import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;

/**
 * An element or attribute field of a complex type. Occurrence defaults to exactly once.
 */
public class SchemaPropertyImpl extends SchemaDeclImpl implements SchemaProperty {

    private int minOccurs = 1;
    private int maxOccurs = 1;
    private boolean nillable;
    private String parentModelGroupCompositor;
    /**
     * The mapped type of the field, null until setType is called. It is separate from getTypeDecl,
     * which reads the Xerces declaration.
     */
    private SchemaTypeImpl type;
    private XSObjectList cachedAnnotations;

    public SchemaPropertyImpl(XSObject decl, boolean local) {
        super(decl, local);
    }

    public SchemaType getType() {
        return type;
    }

    public void setType(SchemaTypeImpl type) {
        this.type = type;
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

    public boolean isNillable() {
        return nillable;
    }

    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    public String getParentModelGroupCompositor() {
        return parentModelGroupCompositor;
    }

    public void setParentModelGroupCompositor(String parentModelGroupCompositor) {
        this.parentModelGroupCompositor = parentModelGroupCompositor;
    }

    public XSObjectList getCachedAnnotations() {
        return cachedAnnotations;
    }

    /**
     * Stored as given; nothing in this class reads or fills it.
     */
    public void setCachedAnnotations(XSObjectList cachedAnnotations) {
        this.cachedAnnotations = cachedAnnotations;
    }

    @Override
    public String toString() {
        // An unbounded optional field prints as occurs=0..-1, since -1 stands for unbounded.
        return "SchemaProperty[name=" + getName() + ", occurs=" + minOccurs + ".." + maxOccurs + ", decl=" + getComponent() + "]";
    }
}
