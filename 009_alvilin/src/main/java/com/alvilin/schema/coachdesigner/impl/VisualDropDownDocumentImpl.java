/*
 * Gives typed Java access to a document that holds one VisualDropDown element in the coachdesigner
 * namespace, using an XMLBeans store. Each accessor takes the monitor() lock and calls
 * check_orphaned() before it looks up or appends the child by the VISUALDROPDOWN$0 name, so get,
 * set and addNew all work on the same child. The nested VisualDropDownImpl adds no members of its
 * own.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisualDropDownDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisualDropDown element.
 *
 * This is a complex type.
 */
public class VisualDropDownDocumentImpl extends XmlComplexContentImpl implements VisualDropDownDocument
{
    public VisualDropDownDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every accessor finds or appends the child by this qualified name. If the namespace or local
     * part changes, getVisualDropDown returns null for documents written under the old name.
     */
    private static final QName VISUALDROPDOWN$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "VisualDropDown");
    
    
    /**
     * Gets the "VisualDropDown" element
     */
    public VisualDropDown getVisualDropDown()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualDropDown target = null;
            // Index 0 picks the first matching child. If addNewVisualDropDown has appended more
            // than one, the later children are never returned here.
            target = (VisualDropDown)get_store().find_element_user(VISUALDROPDOWN$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "VisualDropDown" element
     */
    public void setVisualDropDown(VisualDropDown visualDropDown)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualDropDown target = null;
            target = (VisualDropDown)get_store().find_element_user(VISUALDROPDOWN$0, 0);
            // The child is created only when it is missing, so set works on an empty document.
            // Otherwise set writes into the existing child instead of adding a sibling.
            if (target == null)
            {
                target = (VisualDropDown)get_store().add_element_user(VISUALDROPDOWN$0);
            }
            target.set(visualDropDown);
        }
    }
    
    /**
     * Appends and returns a new empty "VisualDropDown" element
     */
    public VisualDropDown addNewVisualDropDown()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisualDropDown target = null;
            // Unlike set, this appends without looking for an existing child, so calling it twice
            // leaves two VisualDropDown elements.
            target = (VisualDropDown)get_store().add_element_user(VISUALDROPDOWN$0);
            return target;
        }
    }
    /**
     * An XML VisualDropDown element.
     *
     * This is a complex type.
     */
    public static class VisualDropDownImpl extends XmlComplexContentImpl implements VisualDropDown
    {
        public VisualDropDownImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
