/*
 * Binds a document whose root is one Label element in the coachdesigner namespace to typed Java
 * accessors, and all reads and writes go to the XMLBeans store behind the object. The outer
 * document type finds, replaces or appends the root Label. The nested Label type holds the
 * element's text as a string and has three optional attributes. Each attribute has a plain getter
 * and setter, an XmlObject-typed xget/xset pair, an isSet test and an unset. Every accessor takes
 * the store's monitor and checks that the object is still attached before it touches the store, so
 * a find-then-add sequence cannot interleave with another thread working on the same tree.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.LabelDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class LabelDocumentImpl extends XmlComplexContentImpl implements LabelDocument
{
    
    /**
     * The schema type given here decides which Java class the store creates for each child. The
     * casts to LabelDocument.Label below work only because that type maps the Label element to a
     * class that implements the interface.
     */
    public LabelDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Elements are matched by namespace URI plus local name, so a Label element in no namespace,
     * or in another namespace, is not found by these accessors.
     */
    private static final QName LABEL$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "Label");
    
    /**
     * Gets the "Label" element
     */
    public LabelDocument.Label getLabel()
    {
        // The monitor is shared by the whole document tree, so this lookup cannot see a
        // half-finished find-then-add from a setter on another thread.
        synchronized (monitor())
        {
            // Fails at once if this object has been detached from its document, for example after
            // its element was removed, so it never reads a stale store.
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabelDocument.Label target = null;
            // Index 0 asks for the first Label child, and the store returns null when there is
            // none.
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().find_element_user(LABEL$0, 0);
            // A missing root element is reported as null rather than created, so reading never
            // changes the document.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Label" element
     */
    public void setLabel(LabelDocument.Label label)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabelDocument.Label target = null;
            // Reuses the first Label if one exists, so repeated calls replace its content instead
            // of adding more Label siblings.
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().find_element_user(LABEL$0, 0);
            if (target == null)
            {
                // This branch runs only when no Label exists yet. The element is appended empty
                // and is filled by the next statement.
                target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().add_element_user(LABEL$0);
            }
            // XmlObject.set copies the argument's content into the element this document owns, so
            // the caller's object stays separate from the tree.
            target.set(label);
        }
    }
    
    /**
     * Appends and returns a new empty "Label" element
     */
    public LabelDocument.Label addNewLabel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabelDocument.Label target = null;
            // Always appends, even when a Label already exists. Calling this twice gives two Label
            // children, and getLabel and setLabel then see only the first.
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().add_element_user(LABEL$0);
            return target;
        }
    }
    /**
     * An XML Label(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class LabelImpl extends JavaStringHolderEx implements LabelDocument.Label
    {
        
        /**
         * Passes true as the holder flag for ordinary instances. The protected overload below lets
         * a subclass pass that flag itself.
         */
        public LabelImpl(SchemaType sType)
        {
            super(sType, true);
        }
        
        protected LabelImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
        
        /**
         * These attribute names are qualified with the schema namespace, so an unprefixed
         * cssStyleOverride, visible or position attribute in the XML is not matched.
         */
        private static final QName CSSSTYLEOVERRIDE$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");
        private static final QName VISIBLE$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "visible");
        private static final QName POSITION$4 = 
            new QName("http://alvilin.com/schema/coachdesigner", "position");
        
        
        /**
         * Gets the "cssStyleOverride" attribute
         */
        public String getCssStyleOverride()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // An attribute occurs at most once on an element, so no index is needed. Null here
                // means the attribute is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CSSSTYLEOVERRIDE$0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "cssStyleOverride" attribute
         */
        public XmlNormalizedString xgetCssStyleOverride()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNormalizedString target = null;
                // Returns the live typed holder bound to the store, or null when the attribute is
                // absent. Changes made through the holder write straight into this element.
                target = (XmlNormalizedString)get_store().find_attribute_user(CSSSTYLEOVERRIDE$0);
                return target;
            }
        }
        
        /**
         * True if has "cssStyleOverride" attribute
         */
        public boolean isSetCssStyleOverride()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence only, so an attribute that is present counts as set whatever its
                // value.
                return get_store().find_attribute_user(CSSSTYLEOVERRIDE$0) != null;
            }
        }
        
        /**
         * Sets the "cssStyleOverride" attribute
         */
        public void setCssStyleOverride(String cssStyleOverride)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps a single cssStyleOverride attribute, and the add branch
                // runs only when it is missing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CSSSTYLEOVERRIDE$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CSSSTYLEOVERRIDE$0);
                }
                target.setStringValue(cssStyleOverride);
            }
        }
        
        /**
         * Sets (as xml) the "cssStyleOverride" attribute
         */
        public void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNormalizedString target = null;
                // The same find-or-create pattern, but the value is copied from a typed holder
                // instead of being given as raw text.
                target = (XmlNormalizedString)get_store().find_attribute_user(CSSSTYLEOVERRIDE$0);
                if (target == null)
                {
                    target = (XmlNormalizedString)get_store().add_attribute_user(CSSSTYLEOVERRIDE$0);
                }
                target.set(cssStyleOverride);
            }
        }
        
        /**
         * Unsets the "cssStyleOverride" attribute
         */
        public void unsetCssStyleOverride()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute. After this, getCssStyleOverride returns null and
                // isSetCssStyleOverride returns false.
                get_store().remove_attribute(CSSSTYLEOVERRIDE$0);
            }
        }
        
        /**
         * Gets the "visible" attribute
         */
        public boolean getVisible()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VISIBLE$2);
                if (target == null)
                {
                    // An absent visible attribute reads as false, the same as an explicit false.
                    // Use isSetVisible to tell the two apart.
                    return false;
                }
                // The stored text is read as an xs:boolean, so a lexical value of 1 reads as true
                // just as true does.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "visible" attribute
         */
        public XmlBoolean xgetVisible()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(VISIBLE$2);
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
                return get_store().find_attribute_user(VISIBLE$2) != null;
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
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the attribute if it exists, so toggling visibility rewrites one attribute
                // instead of adding duplicates.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VISIBLE$2);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VISIBLE$2);
                }
                target.setBooleanValue(visible);
            }
        }
        
        /**
         * Sets (as xml) the "visible" attribute
         */
        public void xsetVisible(XmlBoolean visible)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                // The typed variant creates the attribute the same way and then copies the
                // XmlBoolean's value into it.
                target = (XmlBoolean)get_store().find_attribute_user(VISIBLE$2);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(VISIBLE$2);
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
                // After removal, getVisible falls back to false rather than failing.
                get_store().remove_attribute(VISIBLE$2);
            }
        }
        
        /**
         * Gets the "position" attribute
         */
        public String getPosition()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITION$4);
                if (target == null)
                {
                    // Unlike getVisible, a missing position reads as null rather than a default
                    // value.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "position" attribute
         */
        public XmlNormalizedString xgetPosition()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString)get_store().find_attribute_user(POSITION$4);
                return target;
            }
        }
        
        /**
         * True if has "position" attribute
         */
        public boolean isSetPosition()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(POSITION$4) != null;
            }
        }
        
        /**
         * Sets the "position" attribute
         */
        public void setPosition(String position)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps exactly one position attribute on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITION$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(POSITION$4);
                }
                target.setStringValue(position);
            }
        }
        
        /**
         * Sets (as xml) the "position" attribute
         */
        public void xsetPosition(XmlNormalizedString position)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNormalizedString target = null;
                // The typed variant looks up the same attribute and creates it the same way before
                // it copies the value.
                target = (XmlNormalizedString)get_store().find_attribute_user(POSITION$4);
                if (target == null)
                {
                    target = (XmlNormalizedString)get_store().add_attribute_user(POSITION$4);
                }
                target.set(position);
            }
        }
        
        /**
         * Unsets the "position" attribute
         */
        public void unsetPosition()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute, so getPosition returns null and isSetPosition returns
                // false afterwards.
                get_store().remove_attribute(POSITION$4);
            }
        }
    }
}
