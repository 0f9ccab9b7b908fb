/*
 * Gives typed Java access to a document holding one VisualList element and that element's size
 * attribute, using an XMLBeans store. The outer class finds or appends the VisualList child by
 * name. The nested VisualListImpl reads and writes size either as a BigInteger through SimpleValue
 * or as an XmlPositiveInteger object. Every accessor first takes the monitor() lock and calls
 * check_orphaned(), so calls on one document run one at a time and fail on an object already
 * detached from its tree.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisualListDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisualList element.
 *
 * This is a complex type.
 */
public class VisualListDocumentImpl extends XmlComplexContentImpl implements VisualListDocument
{
    public VisualListDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName VISUALLIST$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "VisualList");
    
    
    /**
     * Gets the "VisualList" element
     */
    public VisualList getVisualList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualList target = null;
            // Only the first VisualList child is fetched; a document with none gives null.
            target = (VisualList)get_store().find_element_user(VISUALLIST$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "VisualList" element
     */
    public void setVisualList(VisualList visualList)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualList target = null;
            target = (VisualList)get_store().find_element_user(VISUALLIST$0, 0);
            // An existing child is reused so set replaces its content in place. Only a document
            // without a VisualList gets a new element appended.
            if (target == null)
            {
                target = (VisualList)get_store().add_element_user(VISUALLIST$0);
            }
            target.set(visualList);
        }
    }
    
    /**
     * Appends and returns a new empty "VisualList" element
     */
    public VisualList addNewVisualList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualList target = null;
            // This appends even when a VisualList already exists, and getVisualList still returns
            // only the first one.
            target = (VisualList)get_store().add_element_user(VISUALLIST$0);
            return target;
        }
    }
    /**
     * An XML VisualList element.
     *
     * This is a complex type.
     */
    public static class VisualListImpl extends XmlComplexContentImpl implements VisualList
    {
        public VisualListImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The attribute name carries the namespace, so an attribute written without a namespace
         * prefix does not match this lookup.
         */
        private static final QName SIZE$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "size");
        
        
        /**
         * Gets the "size" attribute
         */
        public BigInteger getSize()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(SIZE$0);
                if (target == null)
                {
                    // A missing attribute yields null rather than a number. For example, a
                    // VisualList without size returns null, so callers must test the result before
                    // using it.
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "size" attribute
         */
        public XmlPositiveInteger xgetSize()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                // A missing attribute already comes back from the store as null and is passed
                // straight to the caller, the same result getSize gives.
                target = (XmlPositiveInteger)get_store().find_attribute_user(SIZE$0);
                return target;
            }
        }
        
        /**
         * Sets the "size" attribute
         */
        public void setSize(BigInteger size)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(SIZE$0);
                if (target == null)
                {
                    // The attribute is created on first write. After
                    // setSize(BigInteger.valueOf(3)) on an element that had no size, the attribute
                    // exists with the text 3.
                    target = (SimpleValue)get_store().add_attribute_user(SIZE$0);
                }
                target.setBigIntegerValue(size);
            }
        }
        
        /**
         * Sets (as xml) the "size" attribute
         */
        public void xsetSize(XmlPositiveInteger size)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(SIZE$0);
                if (target == null)
                {
                    target = (XmlPositiveInteger)get_store().add_attribute_user(SIZE$0);
                }
                // Same find-or-create order as setSize, but the value is taken from the typed
                // XmlPositiveInteger through set instead of being converted from a BigInteger.
                target.set(size);
            }
        }
    }
}
