/*
 * Binds a document whose root is one Layout element, and the Layout type itself, to typed
 * accessors over the XMLBeans store. A Layout holds an optional Visibility child and a Section
 * child. It also has an id attribute typed as xs:ID and an optional styleClass attribute typed as
 * xs:NCName. Child elements are looked up by qualified name and index 0, and attributes by
 * qualified name alone. Section and id have get, set and, for Section, addNew accessors, but no
 * presence test or removal, unlike Visibility and styleClass. Every accessor locks the store's
 * monitor and rejects a detached object before it reads or writes.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class LayoutDocumentImpl extends XmlComplexContentImpl implements LayoutDocument
{
    
    public LayoutDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The root element is matched by namespace URI plus local name.
     */
    private static final QName LAYOUT$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "Layout");
    
    /**
     * Gets the "Layout" element
     */
    public LayoutDocument.Layout getLayout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LayoutDocument.Layout target = null;
            // Returns the first Layout root or null, and never creates one on read.
            target = (com.alvilin.schema.coachdesigner.LayoutDocument.Layout)get_store().find_element_user(LAYOUT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Layout" element
     */
    public void setLayout(LayoutDocument.Layout layout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LayoutDocument.Layout target = null;
            // Reuses the existing root so that repeated calls replace its content rather than
            // adding Layout siblings.
            target = (com.alvilin.schema.coachdesigner.LayoutDocument.Layout)get_store().find_element_user(LAYOUT$0, 0);
            if (target == null)
            {
                target = (com.alvilin.schema.coachdesigner.LayoutDocument.Layout)get_store().add_element_user(LAYOUT$0);
            }
            // The argument's content is copied into the stored element, so later edits to the
            // argument do not reach this document.
            target.set(layout);
        }
    }
    
    /**
     * Appends and returns a new empty "Layout" element
     */
    public LayoutDocument.Layout addNewLayout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LayoutDocument.Layout target = null;
            // Appends unconditionally. A second call gives a second root element, and getLayout
            // still returns the first.
            target = (com.alvilin.schema.coachdesigner.LayoutDocument.Layout)get_store().add_element_user(LAYOUT$0);
            return target;
        }
    }
    /**
     * An XML Layout(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class LayoutImpl extends XmlComplexContentImpl implements LayoutDocument.Layout
    {
        
        /**
         * The schema type decides which classes the store creates for the Visibility and Section
         * children, and the casts below rely on that mapping.
         */
        public LayoutImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The element and attribute names all share the schema namespace, so the id and styleClass
         * attributes must carry it to be found.
         */
        private static final QName VISIBILITY$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "Visibility");
        private static final QName SECTION$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "Section");
        private static final QName ID$4 = 
            new QName("http://alvilin.com/schema/coachdesigner", "id");
        private static final QName STYLECLASS$6 = 
            new QName("http://alvilin.com/schema/coachdesigner", "styleClass");
        
        
        /**
         * Gets the "Visibility" element
         */
        public VisibilityDocument.Visibility getVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility target = null;
                // The first Visibility child, or null when the optional element is absent.
                target = (com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Visibility" element
         */
        public boolean isSetVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Visibility children, so the result is true when one or more are present.
                return get_store().count_elements(VISIBILITY$0) != 0;
            }
        }
        
        /**
         * Sets the "Visibility" element
         */
        public void setVisibility(VisibilityDocument.Visibility visibility)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility target = null;
                // Find-or-create, so the first Visibility element is overwritten rather than
                // duplicated.
                target = (com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY$0, 0);
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY$0);
                }
                target.set(visibility);
            }
        }
        
        /**
         * Appends and returns a new empty "Visibility" element
         */
        public VisibilityDocument.Visibility addNewVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility target = null;
                // Always appends, even when a Visibility element exists. getVisibility then sees
                // only the first.
                target = (com.alvilin.schema.coachdesigner.VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY$0);
                return target;
            }
        }
        
        /**
         * Unsets the "Visibility" element
         */
        public void unsetVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first Visibility child.
                get_store().remove_element(VISIBILITY$0, 0);
            }
        }
        
        /**
         * Gets the "Section" element
         */
        public SectionDocument.Section getSection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.SectionDocument.Section target = null;
                // Returns null when no Section exists, as in a Layout created empty before
                // setSection or addNewSection has been called.
                target = (com.alvilin.schema.coachdesigner.SectionDocument.Section)get_store().find_element_user(SECTION$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Section" element
         */
        public void setSection(SectionDocument.Section section)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.SectionDocument.Section target = null;
                // Updates the first Section if present and creates it otherwise, so this is the
                // way to replace a Section in place.
                target = (com.alvilin.schema.coachdesigner.SectionDocument.Section)get_store().find_element_user(SECTION$2, 0);
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.SectionDocument.Section)get_store().add_element_user(SECTION$2);
                }
                target.set(section);
            }
        }
        
        /**
         * Appends and returns a new empty "Section" element
         */
        public SectionDocument.Section addNewSection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.SectionDocument.Section target = null;
                // Appends a new Section even when one exists. This class has no removal for
                // Section, so an extra one cannot be taken away through it.
                target = (com.alvilin.schema.coachdesigner.SectionDocument.Section)get_store().add_element_user(SECTION$2);
                return target;
            }
        }
        
        /**
         * Gets the "id" attribute
         */
        public String getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Null means the id attribute is absent. This class offers no unset for id, so
                // once written it can only be overwritten.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "id" attribute
         */
        public XmlID xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlID target = null;
                // Returns the live xs:ID-typed holder, or null when the attribute is absent.
                target = (XmlID)get_store().find_attribute_user(ID$4);
                return target;
            }
        }
        
        /**
         * Sets the "id" attribute
         */
        public void setId(String id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps a single id attribute on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$4);
                }
                target.setStringValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "id" attribute
         */
        public void xsetId(XmlID id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlID target = null;
                // Typed variant. The attribute is created if missing, then the XmlID's value is
                // copied in.
                target = (XmlID)get_store().find_attribute_user(ID$4);
                if (target == null)
                {
                    target = (XmlID)get_store().add_attribute_user(ID$4);
                }
                target.set(id);
            }
        }
        
        /**
         * Gets the "styleClass" attribute
         */
        public String getStyleClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Null means no styleClass attribute. There is no default value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STYLECLASS$6);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "styleClass" attribute
         */
        public XmlNCName xgetStyleClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Returns the live xs:NCName-typed holder bound to the attribute, or null.
                target = (XmlNCName)get_store().find_attribute_user(STYLECLASS$6);
                return target;
            }
        }
        
        /**
         * True if has "styleClass" attribute
         */
        public boolean isSetStyleClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence only, whatever the attribute's text is.
                return get_store().find_attribute_user(STYLECLASS$6) != null;
            }
        }
        
        /**
         * Sets the "styleClass" attribute
         */
        public void setStyleClass(String styleClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the attribute if it exists, so setting it again overwrites the one value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STYLECLASS$6);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(STYLECLASS$6);
                }
                target.setStringValue(styleClass);
            }
        }
        
        /**
         * Sets (as xml) the "styleClass" attribute
         */
        public void xsetStyleClass(XmlNCName styleClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Same find-or-create, with the value copied from the XmlNCName argument.
                target = (XmlNCName)get_store().find_attribute_user(STYLECLASS$6);
                if (target == null)
                {
                    target = (XmlNCName)get_store().add_attribute_user(STYLECLASS$6);
                }
                target.set(styleClass);
            }
        }
        
        /**
         * Unsets the "styleClass" attribute
         */
        public void unsetStyleClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the attribute, after which getStyleClass returns null.
                get_store().remove_attribute(STYLECLASS$6);
            }
        }
    }
}
