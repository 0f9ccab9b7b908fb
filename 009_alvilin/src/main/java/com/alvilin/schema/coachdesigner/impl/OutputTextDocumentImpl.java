/*
 * Binds the OutputText document element and its content to an XML store through typed accessors.
 * The outer class holds one OutputText child. The nested OutputTextImpl adds three child elements,
 * Text, ContentDependency and BasedOn, plus a format attribute, on top of LabeledControlTypeImpl.
 * Text and format are simple string values, so each has two kinds of accessor: plain ones that
 * convert to and from java.lang.String, and x-prefixed ones that expose the XmlString object in
 * the store. Each accessor locks the document monitor and checks that the object is still
 * attached. It then works on the first matching child or on the single attribute.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.OutputTextDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A XML Document.
 */
public class OutputTextDocumentImpl extends XmlComplexContentImpl implements OutputTextDocument
{
    
    /**
     * Passes the schema type to the XMLBeans base, which keeps it as the type of this document
     * value.
     */
    public OutputTextDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Document element name; find_element_user returns a child only when both namespace and local
     * name match.
     */
    private static final QName OUTPUTTEXT$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "OutputText");
    
    
    /**
     * Gets the "OutputText" element
     */
    public OutputTextDocument.OutputText getOutputText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OutputTextDocument.OutputText target = null;
            // First OutputText child, or null if the document has none yet.
            target = (OutputTextDocument.OutputText)get_store().find_element_user(OUTPUTTEXT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "OutputText" element
     */
    public void setOutputText(OutputTextDocument.OutputText outputText)
    {
        synchronized (monitor())
        {
            check_orphaned();
            OutputTextDocument.OutputText target = null;
            target = (OutputTextDocument.OutputText)get_store().find_element_user(OUTPUTTEXT$0, 0);
            // Creates the OutputText child only when it is missing, so setOutputText never leaves
            // two of them.
            if (target == null)
            {
                target = (OutputTextDocument.OutputText)get_store().add_element_user(OUTPUTTEXT$0);
            }
            // Copies the argument's content into the stored child rather than attaching the
            // argument object itself.
            target.set(outputText);
        }
    }
    
    /**
     * Appends and returns a new empty "OutputText" element
     */
    public OutputTextDocument.OutputText addNewOutputText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OutputTextDocument.OutputText target = null;
            // Appends a fresh OutputText on each call; with duplicates, getOutputText and
            // setOutputText still see only the first.
            target = (OutputTextDocument.OutputText)get_store().add_element_user(OUTPUTTEXT$0);
            return target;
        }
    }
    /**
     * An XML OutputText element.
     *
     * This is a complex type.
     */
    public static class OutputTextImpl extends LabeledControlTypeImpl implements OutputTextDocument.OutputText
    {
        
        /**
         * Chains to LabeledControlTypeImpl so the inherited labeled-control accessors share this
         * store.
         */
        public OutputTextImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Child element names, each looked up under the coachdesigner namespace.
         */
        private static final QName TEXT$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "Text");
        private static final QName CONTENTDEPENDENCY$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "ContentDependency");
        private static final QName BASEDON$4 = 
            new QName("http://alvilin.com/schema/coachdesigner", "BasedOn");
        /**
         * format is an attribute, not an element, yet it is also qualified with the coachdesigner
         * namespace; a format attribute written without that namespace has a different QName and
         * is not found by these accessors.
         */
        private static final QName FORMAT$6 = 
            new QName("http://alvilin.com/schema/coachdesigner", "format");
        
        
        /**
         * Gets the "Text" element
         */
        public java.lang.String getText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first Text child as a SimpleValue and returns its text content; a
                // missing element gives null, while a present but empty Text gives an empty
                // string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TEXT$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Text" element
         */
        public org.apache.xmlbeans.XmlString xgetText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the XmlString held in the store, or null when Text is absent; values set
                // through the returned object change this document.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$0, 0);
                return target;
            }
        }
        
        /**
         * True if has "Text" element
         */
        public boolean isSetText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one Text child exists, even if its content is empty.
                return get_store().count_elements(TEXT$0) != 0;
            }
        }
        
        /**
         * Sets the "Text" element
         */
        public void setText(java.lang.String text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When Text is absent it is appended first, so setText("Total") on an element
                // without one leaves a single Text child whose content is Total.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TEXT$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TEXT$0);
                }
                target.setStringValue(text);
            }
        }
        
        /**
         * Sets (as xml) the "Text" element
         */
        public void xsetText(org.apache.xmlbeans.XmlString text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TEXT$0);
                }
                // Copies the given XmlString's value into the stored one, so the caller's object
                // stays separate from the document.
                target.set(text);
            }
        }
        
        /**
         * Unsets the "Text" element
         */
        public void unsetText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first Text child.
                get_store().remove_element(TEXT$0, 0);
            }
        }
        
        /**
         * Gets the "ContentDependency" element
         */
        public com.alvilin.schema.coachdesigner.ContentDependencyType getContentDependency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.ContentDependencyType target = null;
                // ContentDependency has only get, set and addNew here, with no isSet or unset, so
                // a null from this getter is how its absence shows.
                target = (com.alvilin.schema.coachdesigner.ContentDependencyType)get_store().find_element_user(CONTENTDEPENDENCY$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "ContentDependency" element
         */
        public void setContentDependency(com.alvilin.schema.coachdesigner.ContentDependencyType contentDependency)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.ContentDependencyType target = null;
                target = (com.alvilin.schema.coachdesigner.ContentDependencyType)get_store().find_element_user(CONTENTDEPENDENCY$2, 0);
                // Overwrites the first ContentDependency in place, appending one only when none
                // exists.
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.ContentDependencyType)get_store().add_element_user(CONTENTDEPENDENCY$2);
                }
                target.set(contentDependency);
            }
        }
        
        /**
         * Appends and returns a new empty "ContentDependency" element
         */
        public com.alvilin.schema.coachdesigner.ContentDependencyType addNewContentDependency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.ContentDependencyType target = null;
                // Appends without checking, so a second call creates a duplicate that the getter
                // and setter ignore.
                target = (com.alvilin.schema.coachdesigner.ContentDependencyType)get_store().add_element_user(CONTENTDEPENDENCY$2);
                return target;
            }
        }
        
        /**
         * Gets the "BasedOn" element
         */
        public com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn getBasedOn()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn target = null;
                // First BasedOn child, or null when there is none; nothing is created.
                target = (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn)get_store().find_element_user(BASEDON$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "BasedOn" element
         */
        public void setBasedOn(com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn basedOn)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn target = null;
                target = (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn)get_store().find_element_user(BASEDON$4, 0);
                // Find-then-append keeps setBasedOn to a single BasedOn element.
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn)get_store().add_element_user(BASEDON$4);
                }
                target.set(basedOn);
            }
        }
        
        /**
         * Appends and returns a new empty "BasedOn" element
         */
        public com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn addNewBasedOn()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn target = null;
                // Appends a new empty BasedOn each time.
                target = (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn)get_store().add_element_user(BASEDON$4);
                return target;
            }
        }
        
        /**
         * Gets the "format" attribute
         */
        public java.lang.String getFormat()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // An element holds at most one attribute per name, so there is no index here; null
                // means format is not set.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FORMAT$6);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "format" attribute
         */
        public org.apache.xmlbeans.XmlString xgetFormat()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the stored XmlString for format, or null when the attribute is missing.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FORMAT$6);
                return target;
            }
        }
        
        /**
         * True if has "format" attribute
         */
        public boolean isSetFormat()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Unlike the element checks, presence is tested by lookup instead of a count,
                // since the attribute cannot repeat.
                return get_store().find_attribute_user(FORMAT$6) != null;
            }
        }
        
        /**
         * Sets the "format" attribute
         */
        public void setFormat(java.lang.String format)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FORMAT$6);
                if (target == null)
                {
                    // The attribute is added only when missing; otherwise its existing value is
                    // replaced.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FORMAT$6);
                }
                target.setStringValue(format);
            }
        }
        
        /**
         * Sets (as xml) the "format" attribute
         */
        public void xsetFormat(org.apache.xmlbeans.XmlString format)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FORMAT$6);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(FORMAT$6);
                }
                // Copies the given XmlString's value into the format attribute held in the store.
                target.set(format);
            }
        }
        
        /**
         * Unsets the "format" attribute
         */
        public void unsetFormat()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes format from this element.
                get_store().remove_attribute(FORMAT$6);
            }
        }
    }
}
