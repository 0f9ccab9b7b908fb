/*
 * Binds the Override document element and its three string attributes, className, key and value,
 * to an XML store through typed accessors. The outer class holds one Override child. The nested
 * OverrideImpl has no child elements, only the attributes. Each attribute is read and written
 * either as a java.lang.String or as the XmlNormalizedString object in the store. Every accessor
 * locks the document monitor, checks that the object is still attached, then finds, adds or
 * removes by QName.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.OverrideDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A XML Document.
 */
public class OverrideDocumentImpl extends XmlComplexContentImpl implements OverrideDocument
{
    
    /**
     * Passes the schema type to the XMLBeans base, which keeps it as the type of this document
     * value.
     */
    public OverrideDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Document element name; both namespace and local name must match for a lookup to succeed.
     */
    private static final QName OVERRIDE$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "Override");
    
    
    /**
     * Gets the "Override" element
     */
    public OverrideDocument.Override getOverride()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OverrideDocument.Override target = null;
            // First Override child, or null when the document has none.
            target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Override" element
     */
    public void setOverride(OverrideDocument.Override override)
    {
        synchronized (monitor())
        {
            check_orphaned();
            OverrideDocument.Override target = null;
            target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE$0, 0);
            // Appends an Override only when none exists, so repeated sets keep one element.
            if (target == null)
            {
                target = (OverrideDocument.Override)get_store().add_element_user(OVERRIDE$0);
            }
            // Copies the argument's content into the stored element; the argument object is not
            // attached.
            target.set(override);
        }
    }
    
    /**
     * Appends and returns a new empty "Override" element
     */
    public OverrideDocument.Override addNewOverride()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OverrideDocument.Override target = null;
            // Appends on every call; with two Override children present, get and set act only on
            // the first.
            target = (OverrideDocument.Override)get_store().add_element_user(OVERRIDE$0);
            return target;
        }
    }
    /**
     * An XML Override element.
     *
     * This is a complex type.
     */
    public static class OverrideImpl extends XmlComplexContentImpl implements OverrideDocument.Override
    {
        
        /**
         * OverrideImpl extends XmlComplexContentImpl directly, so its only schema-specific
         * accessors are the attribute methods below.
         */
        public OverrideImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Attribute names qualified with the coachdesigner namespace; an unqualified className,
         * key or value attribute carries a different QName and reads as absent.
         */
        private static final QName CLASSNAME$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "className");
        private static final QName KEY$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "key");
        private static final QName VALUE$4 = 
            new QName("http://alvilin.com/schema/coachdesigner", "value");
        
        
        /**
         * Gets the "className" attribute
         */
        public java.lang.String getClassName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the className text as a plain string, or null when the attribute is not
                // present.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "className" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetClassName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                // Typed as XmlNormalizedString, the XML Schema normalizedString type, whose values
                // contain no tab, newline or carriage return.
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CLASSNAME$0);
                return target;
            }
        }
        
        /**
         * True if has "className" attribute
         */
        public boolean isSetClassName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is a lookup, true exactly when the attribute exists, even with an empty
                // value.
                return get_store().find_attribute_user(CLASSNAME$0) != null;
            }
        }
        
        /**
         * Sets the "className" attribute
         */
        public void setClassName(java.lang.String className)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$0);
                if (target == null)
                {
                    // Adds className only when missing, then sets its string value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CLASSNAME$0);
                }
                target.setStringValue(className);
            }
        }
        
        /**
         * Sets (as xml) the "className" attribute
         */
        public void xsetClassName(org.apache.xmlbeans.XmlNormalizedString className)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CLASSNAME$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(CLASSNAME$0);
                }
                // Copies the given XmlNormalizedString's value into the stored attribute.
                target.set(className);
            }
        }
        
        /**
         * Unsets the "className" attribute
         */
        public void unsetClassName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes className from this element.
                get_store().remove_attribute(CLASSNAME$0);
            }
        }
        
        /**
         * Gets the "key" attribute
         */
        public java.lang.String getKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same pattern as className: key as a string, or null when absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "key" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                // Stored XmlNormalizedString for key, or null.
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(KEY$2);
                return target;
            }
        }
        
        /**
         * True if has "key" attribute
         */
        public boolean isSetKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True exactly when a key attribute exists.
                return get_store().find_attribute_user(KEY$2) != null;
            }
        }
        
        /**
         * Sets the "key" attribute
         */
        public void setKey(java.lang.String key)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    // Creates key when missing; otherwise the existing value is replaced.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(KEY$2);
                }
                target.setStringValue(key);
            }
        }
        
        /**
         * Sets (as xml) the "key" attribute
         */
        public void xsetKey(org.apache.xmlbeans.XmlNormalizedString key)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(KEY$2);
                }
                // Copies the typed value into the key attribute.
                target.set(key);
            }
        }
        
        /**
         * Unsets the "key" attribute
         */
        public void unsetKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes key from this element.
                get_store().remove_attribute(KEY$2);
            }
        }
        
        /**
         * Gets the "value" attribute
         */
        public java.lang.String getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Value as a string, or null when the attribute is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VALUE$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "value" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                // Stored XmlNormalizedString for value, or null.
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(VALUE$4);
                return target;
            }
        }
        
        /**
         * True if has "value" attribute
         */
        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True exactly when a value attribute exists.
                return get_store().find_attribute_user(VALUE$4) != null;
            }
        }
        
        /**
         * Sets the "value" attribute
         */
        public void setValue(java.lang.String value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VALUE$4);
                if (target == null)
                {
                    // Creates the value attribute when it is missing, then writes the string into
                    // it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VALUE$4);
                }
                target.setStringValue(value);
            }
        }
        
        /**
         * Sets (as xml) the "value" attribute
         */
        public void xsetValue(org.apache.xmlbeans.XmlNormalizedString value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(VALUE$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(VALUE$4);
                }
                // Copies the typed value into the value attribute.
                target.set(value);
            }
        }
        
        /**
         * Unsets the "value" attribute
         */
        public void unsetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the value attribute; className and key are left untouched.
                get_store().remove_attribute(VALUE$4);
            }
        }
    }
}
