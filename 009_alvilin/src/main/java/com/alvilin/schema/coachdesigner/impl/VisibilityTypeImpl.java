package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisibilityType;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML VisibilityType(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a atomic type that is a restriction of com.alvilin.schema.coachdesigner.VisibilityType.
 */
public class VisibilityTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements VisibilityType
{
    public VisibilityTypeImpl(SchemaType sType)
    {
        // false selects the ordinary constructor mode of the enumeration holder; the protected
        // constructor lets subclasses pass their own flag.
        super(sType, false);
    }
    
    protected VisibilityTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
