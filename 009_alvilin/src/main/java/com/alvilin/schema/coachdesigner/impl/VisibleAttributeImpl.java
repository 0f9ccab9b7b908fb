/*
 * Holds the boolean visible attribute of the coachdesigner visible type in an XMLBeans store. It
 * offers typed (boolean) and XML (XmlBoolean) forms of get and set, plus a presence test and
 * removal. Each method locks monitor() and runs check_orphaned() before looking up the attribute
 * by VISIBLE$0.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisibleAttribute;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML visible(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a complex type.
 */
public class VisibleAttributeImpl extends XmlComplexContentImpl implements VisibleAttribute
{
    public VisibleAttributeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName VISIBLE$0 = new QName("http://alvilin.com/schema/coachdesigner", "visible");
    
    
    /**
     * Gets the "visible" attribute
     */
    public boolean getVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // No schema default is consulted here, unlike getOverrideParentVisibility in the
            // Visibility type, so an absent attribute reads as false, the same as visible="false".
            target = (SimpleValue)get_store().find_attribute_user(VISIBLE$0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "visible" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Returns null when the attribute is absent, since no default lookup follows.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(VISIBLE$0);
            return target;
        }
    }
    
    /**
     * True if has "visible" attribute
     */
    public boolean isSetVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(VISIBLE$0) != null;
        }
    }
    
    /**
     * Sets the "visible" attribute
     */
    public void setVisible(boolean visible)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The attribute is added only when missing, so setting it twice leaves one attribute
            // holding the latest value.
            target = (SimpleValue)get_store().find_attribute_user(VISIBLE$0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(VISIBLE$0);
            }
            target.setBooleanValue(visible);
        }
    }
    
    /**
     * Sets (as xml) the "visible" attribute
     */
    public void xsetVisible(org.apache.xmlbeans.XmlBoolean visible)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(VISIBLE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(VISIBLE$0);
            }
            target.set(visible);
        }
    }
    
    /**
     * Unsets the "visible" attribute
     */
    public void unsetVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getVisible returns false and xgetVisible returns null.
            get_store().remove_attribute(VISIBLE$0);
        }
    }
}
