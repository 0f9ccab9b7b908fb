/*
 * Adds an optional Label child element to the control type it extends, so labeled controls can
 * read, replace, append, test for and remove that element. Each accessor locks the store's
 * monitor, checks that the object is still attached, and then works on the first Label child it
 * finds.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML LabeledControlType(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a complex type.
 */
public class LabeledControlTypeImpl extends ControlTypeImpl implements LabeledControlType
{
    
    public LabeledControlTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The Label child is matched by namespace URI and local name together.
     */
    private static final QName LABEL$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "Label");
    
    
    /**
     * Gets the "Label" element
     */
    public LabelDocument.Label getLabel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.LabelDocument.Label target = null;
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().find_element_user(LABEL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "Label" element
     */
    public boolean isSetLabel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the matching children, so the result is true when one or more Label elements
            // exist.
            return get_store().count_elements(LABEL$0) != 0;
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
            // Replaces the first Label if there is one. Otherwise it appends a new Label and
            // copies the argument into it.
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().find_element_user(LABEL$0, 0);
            if (target == null)
            {
                target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().add_element_user(LABEL$0);
            }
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
            // Appends unconditionally, so a second call leaves two Label children and the other
            // accessors see only the first.
            target = (com.alvilin.schema.coachdesigner.LabelDocument.Label)get_store().add_element_user(LABEL$0);
            return target;
        }
    }
    
    /**
     * Unsets the "Label" element
     */
    public void unsetLabel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first Label child. Any extra Label children added by addNewLabel
            // remain, and isSetLabel stays true while they do.
            get_store().remove_element(LABEL$0, 0);
        }
    }
}
