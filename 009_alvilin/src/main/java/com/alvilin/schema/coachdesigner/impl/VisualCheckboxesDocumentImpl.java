/*
 * Reads and writes a coachdesigner VisualCheckboxes document in an XMLBeans store. The outer class
 * manages the one VisualCheckboxes child, and the nested VisualCheckboxesImpl handles that child's
 * orientation attribute as a BigInteger or an XmlPositiveInteger. Every accessor locks monitor()
 * and calls check_orphaned() before using get_store(). The element is found by QName at index 0
 * and the attribute by QName alone, with no schema default consulted, so absence reads as null.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisualCheckboxesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisualCheckboxes(@http://alvilin.com/schema/coachdesigner) element.
 *
 * This is a complex type.
 */
public class VisualCheckboxesDocumentImpl extends XmlComplexContentImpl implements VisualCheckboxesDocument
{
    public VisualCheckboxesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName VISUALCHECKBOXES$0 = new QName("http://alvilin.com/schema/coachdesigner", "VisualCheckboxes");
    
    
    /**
     * Gets the "VisualCheckboxes" element
     */
    public VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualCheckboxesDocument.VisualCheckboxes target = null;
            // Index 0 is the first VisualCheckboxes child; a null result means none exists yet.
            target = (VisualCheckboxesDocument.VisualCheckboxes)get_store().find_element_user(VISUALCHECKBOXES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "VisualCheckboxes" element
     */
    public void setVisualCheckboxes(VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualCheckboxesDocument.VisualCheckboxes target = null;
            // Reuses the first element when present and adds one only to an empty document, so
            // repeated calls rewrite the same child.
            target = (VisualCheckboxesDocument.VisualCheckboxes)get_store().find_element_user(VISUALCHECKBOXES$0, 0);
            if (target == null)
            {
                target = (VisualCheckboxesDocument.VisualCheckboxes)get_store().add_element_user(VISUALCHECKBOXES$0);
            }
            // The argument's content is written into the node that belongs to this document.
            target.set(visualCheckboxes);
        }
    }
    
    /**
     * Appends and returns a new empty "VisualCheckboxes" element
     */
    public VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualCheckboxesDocument.VisualCheckboxes target = null;
            // Appends unconditionally: after setVisualCheckboxes this yields a second child that
            // getVisualCheckboxes does not return.
            target = (VisualCheckboxesDocument.VisualCheckboxes)get_store().add_element_user(VISUALCHECKBOXES$0);
            return target;
        }
    }
    /**
     * An XML VisualCheckboxes(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class VisualCheckboxesImpl extends XmlComplexContentImpl implements VisualCheckboxesDocument.VisualCheckboxes
    {
        public VisualCheckboxesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The only attribute this type handles; the casts below treat its value as an
         * XmlPositiveInteger.
         */
        private static final QName ORIENTATION$0 = new QName("http://alvilin.com/schema/coachdesigner", "orientation");
        
        
        /**
         * Gets the "orientation" attribute
         */
        public java.math.BigInteger getOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent attribute returns null rather than a number, because no schema default
                // is looked up.
                target = (SimpleValue)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    return null;
                }
                // The value comes back as a BigInteger, so it is not limited to the range of int
                // or long.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "orientation" attribute
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetOrientation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                // Null when the attribute is absent; otherwise the attribute node itself.
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ORIENTATION$0);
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
                // True only if the attribute is present in the document.
                return get_store().find_attribute_user(ORIENTATION$0) != null;
            }
        }
        
        /**
         * Sets the "orientation" attribute
         */
        public void setOrientation(java.math.BigInteger orientation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute is created only if it is missing, so later calls replace the value
                // in place.
                target = (SimpleValue)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ORIENTATION$0);
                }
                // For example, setOrientation(BigInteger.valueOf(2)) followed by getOrientation()
                // returns 2 from this same attribute.
                target.setBigIntegerValue(orientation);
            }
        }
        
        /**
         * Sets (as xml) the "orientation" attribute
         */
        public void xsetOrientation(org.apache.xmlbeans.XmlPositiveInteger orientation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ORIENTATION$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(ORIENTATION$0);
                }
                // Takes the value from another XmlPositiveInteger instead of a BigInteger.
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
                // After removal, getOrientation and xgetOrientation return null and
                // isSetOrientation returns false.
                get_store().remove_attribute(ORIENTATION$0);
            }
        }
    }
}
