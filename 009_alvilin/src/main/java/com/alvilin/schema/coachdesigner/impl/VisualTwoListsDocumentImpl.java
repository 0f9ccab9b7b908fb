/*
 * Gives typed Java access to a document holding one VisualTwoLists element and that element's size
 * attribute, using an XMLBeans store. The outer class reaches the child through the
 * VISUALTWOLISTS$0 name, either finding the first one or appending a new one. The nested
 * VisualTwoListsImpl exposes size as a BigInteger via SimpleValue or as an XmlPositiveInteger.
 * Each accessor takes the monitor() lock and calls check_orphaned() before touching the store, so
 * calls on one document are serialized and fail once the object is detached.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisualTwoListsDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisualTwoLists element.
 *
 * This is a complex type.
 */
public class VisualTwoListsDocumentImpl extends XmlComplexContentImpl implements VisualTwoListsDocument
{
    public VisualTwoListsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every outer accessor uses this qualified name, so it decides which child element the get,
     * set and addNew calls see.
     */
    private static final QName VISUALTWOLISTS$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "VisualTwoLists");
    
    
    /**
     * Gets the "VisualTwoLists" element
     */
    public VisualTwoLists getVisualTwoLists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualTwoLists target = null;
            // Only the child at index 0 is considered; a document without a VisualTwoLists child
            // gives null.
            target = (VisualTwoLists)get_store().find_element_user(VISUALTWOLISTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "VisualTwoLists" element
     */
    public void setVisualTwoLists(VisualTwoLists visualTwoLists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualTwoLists target = null;
            // Looking up first means set overwrites the existing child's content. A new element is
            // appended only when none exists.
            target = (VisualTwoLists)get_store().find_element_user(VISUALTWOLISTS$0, 0);
            if (target == null)
            {
                target = (VisualTwoLists)get_store().add_element_user(VISUALTWOLISTS$0);
            }
            target.set(visualTwoLists);
        }
    }
    
    /**
     * Appends and returns a new empty "VisualTwoLists" element
     */
    public VisualTwoLists addNewVisualTwoLists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualTwoLists target = null;
            // This appends a child whether or not one is already there, so two calls produce two
            // VisualTwoLists elements.
            target = (VisualTwoLists)get_store().add_element_user(VISUALTWOLISTS$0);
            return target;
        }
    }
    /**
     * An XML VisualTwoLists element.
     *
     * This is a complex type.
     */
    public static class VisualTwoListsImpl extends XmlComplexContentImpl implements VisualTwoLists
    {
        public VisualTwoListsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Matching needs both the namespace and the local name size; an attribute written without
         * the namespace is not found.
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
                    // A missing size is returned as null, not as zero. For example, a
                    // VisualTwoLists element without the attribute yields null here.
                    return null;
                }
                // The attribute text is parsed into a BigInteger, so size="5" returns BigInteger
                // 5.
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
                target = (XmlPositiveInteger)get_store().find_attribute_user(SIZE$0);
                // The store result is passed through without a check, so a missing attribute comes
                // back as null, the same as getSize.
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
                    // The attribute is added on first write, so the first setSize on a bare
                    // element both creates size and sets its text.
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
                    // Same find-or-add step as setSize, after which set copies the value from the
                    // given XmlPositiveInteger.
                    target = (XmlPositiveInteger)get_store().add_attribute_user(SIZE$0);
                }
                target.set(size);
            }
        }
    }
}
