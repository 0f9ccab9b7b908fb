/*
 * Gives typed Java access to a document holding one VisualRadioButtons element and that element's
 * orientation attribute, using an XMLBeans store. The outer class finds or appends the child by
 * the VISUALRADIOBUTTONS$0 name. The nested VisualRadioButtonsImpl reads orientation as a
 * BigInteger or as an XmlPositiveInteger, writes it either way, and can also test for it and
 * remove it, so the attribute may be absent. Each accessor holds the monitor() lock and calls
 * check_orphaned() first, so calls on one document run one at a time and fail once the object is
 * detached.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisualRadioButtons element.
 *
 * This is a complex type.
 */
public class VisualRadioButtonsDocumentImpl extends XmlComplexContentImpl implements VisualRadioButtonsDocument
{
    public VisualRadioButtonsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three outer accessors use this qualified name to locate or create the child element.
     */
    private static final QName VISUALRADIOBUTTONS$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "VisualRadioButtons");
    
    
    /**
     * Gets the "VisualRadioButtons" element
     */
    public VisualRadioButtons getVisualRadioButtons()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualRadioButtons target = null;
            // Index 0 means only the first VisualRadioButtons child is seen; when there is none,
            // the method returns null.
            target = (VisualRadioButtons)get_store().find_element_user(VISUALRADIOBUTTONS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "VisualRadioButtons" element
     */
    public void setVisualRadioButtons(VisualRadioButtons visualRadioButtons)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualRadioButtons target = null;
            // The child is looked up before writing so that repeated set calls update one element
            // instead of piling up siblings.
            target = (VisualRadioButtons)get_store().find_element_user(VISUALRADIOBUTTONS$0, 0);
            if (target == null)
            {
                // This branch runs only for a document that has no VisualRadioButtons child yet.
                target = (VisualRadioButtons)get_store().add_element_user(VISUALRADIOBUTTONS$0);
            }
            target.set(visualRadioButtons);
        }
    }
    
    /**
     * Appends and returns a new empty "VisualRadioButtons" element
     */
    public VisualRadioButtons addNewVisualRadioButtons()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualRadioButtons target = null;
            // No existence check is made here, so each call adds another child, and
            // getVisualRadioButtons keeps returning the first.
            target = (VisualRadioButtons)get_store().add_element_user(VISUALRADIOBUTTONS$0);
            return target;
        }
    }
    /**
     * An XML VisualRadioButtons element.
     *
     * This is a complex type.
     */
    public static class VisualRadioButtonsImpl extends XmlComplexContentImpl implements VisualRadioButtons
    {
        public VisualRadioButtonsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The attribute is matched by namespace and local name together; an unqualified
         * orientation attribute is not found.
         */
        private static final QName ORIENTATION$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "orientation");
        
        
        /**
         * Gets the "orientation" attribute
         */
        public BigInteger getOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    // Absence is reported as null rather than a default number, so callers can
                    // tell a missing orientation from a present one.
                    return null;
                }
                // The attribute text is converted to a BigInteger, so orientation="2" gives
                // BigInteger 2.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "orientation" attribute
         */
        public XmlPositiveInteger xgetOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(ORIENTATION$0);
                // The stored object is returned as is, so this is null exactly when
                // isSetOrientation is false.
                return target;
            }
        }
        
        /**
         * True if has "orientation" attribute
         */
        public boolean isSetOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This checks only whether the attribute is present and never reads its text, so
                // the result does not depend on the text being a valid integer.
                return get_store().find_attribute_user(ORIENTATION$0) != null;
            }
        }
        
        /**
         * Sets the "orientation" attribute
         */
        public void setOrientation(BigInteger orientation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    // The attribute is created on first write, so setOrientation on an element
                    // without orientation makes isSetOrientation true afterwards.
                    target = (SimpleValue)get_store().add_attribute_user(ORIENTATION$0);
                }
                target.setBigIntegerValue(orientation);
            }
        }
        
        /**
         * Sets (as xml) the "orientation" attribute
         */
        public void xsetOrientation(XmlPositiveInteger orientation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    // Same create-on-first-write step as setOrientation, but the value is then
                    // copied from the typed XmlPositiveInteger through set.
                    target = (XmlPositiveInteger)get_store().add_attribute_user(ORIENTATION$0);
                }
                target.set(orientation);
            }
        }
        
        /**
         * Unsets the "orientation" attribute
         */
        public void unsetOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The attribute is removed entirely. Afterwards isSetOrientation is false and both
                // getters return null until a setter creates the attribute again.
                get_store().remove_attribute(ORIENTATION$0);
            }
        }
    }
}
