/*
 * Binds a document whose root is one LabeledCustomHTML element, and that element's type, to typed
 * accessors over the XMLBeans store. The document class only finds, replaces or appends its root
 * element. The nested type extends the labeled control type, so it inherits the optional Label
 * child. It adds two optional string child elements, Content and DesignContent. Each has a plain
 * get/set, an XmlString-typed get/set, a presence test and removal. All accessors lock the store's
 * monitor and fail on a detached object before they touch the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class LabeledCustomHTMLDocumentImpl extends XmlComplexContentImpl implements LabeledCustomHTMLDocument
{
    
    public LabeledCustomHTMLDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The root element is matched by namespace URI and local name, so an element with the same
     * local name in another namespace is ignored.
     */
    private static final QName LABELEDCUSTOMHTML$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "LabeledCustomHTML");
    
    /**
     * Gets the "LabeledCustomHTML" element
     */
    public LabeledCustomHTMLDocument.LabeledCustomHTML getLabeledCustomHTML()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
            // Looks up the first root element, and returns null rather than creating one when it
            // is missing.
            target = (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().find_element_user(LABELEDCUSTOMHTML$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "LabeledCustomHTML" element
     */
    public void setLabeledCustomHTML(LabeledCustomHTMLDocument.LabeledCustomHTML labeledCustomHTML)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
            // Find-or-create, so repeated calls overwrite one root element instead of appending
            // more.
            target = (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().find_element_user(LABELEDCUSTOMHTML$0, 0);
            if (target == null)
            {
                target = (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().add_element_user(LABELEDCUSTOMHTML$0);
            }
            // Copies the argument's content into the element this document owns, so the argument
            // itself is not attached.
            target.set(labeledCustomHTML);
        }
    }
    
    /**
     * Appends and returns a new empty "LabeledCustomHTML" element
     */
    public LabeledCustomHTMLDocument.LabeledCustomHTML addNewLabeledCustomHTML()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
            // Appends even if a root element already exists, and getLabeledCustomHTML still
            // returns the first one.
            target = (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().add_element_user(LABELEDCUSTOMHTML$0);
            return target;
        }
    }
    /**
     * An XML LabeledCustomHTML(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class LabeledCustomHTMLImpl extends LabeledControlTypeImpl implements LabeledCustomHTMLDocument.LabeledCustomHTML
    {
        
        /**
         * Goes through the labeled control constructor, so the inherited Label accessors and these
         * Content and DesignContent accessors work on the same store.
         */
        public LabeledCustomHTMLImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Content and DesignContent are child elements, not attributes, so they are looked up with
         * the element calls and an index.
         */
        private static final QName CONTENT$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "Content");
        private static final QName DESIGNCONTENT$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "DesignContent");
        
        
        /**
         * Gets the "Content" element
         */
        public String getContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the text of the first Content child. A null result means no Content
                // element exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTENT$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Content" element
         */
        public XmlString xgetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the live XmlString bound to the element, or null when it is absent.
                // Writing through it changes this document directly.
                target = (XmlString)get_store().find_element_user(CONTENT$0, 0);
                return target;
            }
        }
        
        /**
         * True if has "Content" element
         */
        public boolean isSetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Content children, so the result is true when one or more are present.
                return get_store().count_elements(CONTENT$0) != 0;
            }
        }
        
        /**
         * Sets the "Content" element
         */
        public void setContent(String content)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Updates the first Content element if present and creates one only when none
                // exists, so the element is never duplicated here.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTENT$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONTENT$0);
                }
                target.setStringValue(content);
            }
        }
        
        /**
         * Sets (as xml) the "Content" element
         */
        public void xsetContent(XmlString content)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Same find-or-create as setContent, with the value copied from a typed holder.
                target = (XmlString)get_store().find_element_user(CONTENT$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(CONTENT$0);
                }
                target.set(content);
            }
        }
        
        /**
         * Unsets the "Content" element
         */
        public void unsetContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first Content element.
                get_store().remove_element(CONTENT$0, 0);
            }
        }
        
        /**
         * Gets the "DesignContent" element
         */
        public String getDesignContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // DesignContent is stored independently of Content, so either can be set or read
                // without the other.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESIGNCONTENT$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "DesignContent" element
         */
        public XmlString xgetDesignContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(DESIGNCONTENT$2, 0);
                return target;
            }
        }
        
        /**
         * True if has "DesignContent" element
         */
        public boolean isSetDesignContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count. It does not look at Content.
                return get_store().count_elements(DESIGNCONTENT$2) != 0;
            }
        }
        
        /**
         * Sets the "DesignContent" element
         */
        public void setDesignContent(String designContent)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps one DesignContent element, which setDesignContent then
                // overwrites.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESIGNCONTENT$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESIGNCONTENT$2);
                }
                target.setStringValue(designContent);
            }
        }
        
        /**
         * Sets (as xml) the "DesignContent" element
         */
        public void xsetDesignContent(XmlString designContent)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed variant. The element is created if missing, then the holder's value is
                // copied in.
                target = (XmlString)get_store().find_element_user(DESIGNCONTENT$2, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(DESIGNCONTENT$2);
                }
                target.set(designContent);
            }
        }
        
        /**
         * Unsets the "DesignContent" element
         */
        public void unsetDesignContent()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first DesignContent element and leaves Content untouched.
                get_store().remove_element(DESIGNCONTENT$2, 0);
            }
        }
    }
}
