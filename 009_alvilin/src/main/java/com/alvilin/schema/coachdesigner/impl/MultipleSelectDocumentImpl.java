/*
 * Binds the MultipleSelect document element and its content to an XML store, so callers read and
 * change the XML through typed accessors instead of raw nodes. The outer class holds one
 * MultipleSelect child in the coachdesigner namespace. The nested MultipleSelectImpl manages three
 * optional child elements, VisualCheckboxes, VisualList and VisualTwoLists, on top of what
 * SelectionControlTypeImpl provides. Each accessor takes the document monitor and checks that the
 * object is still attached. It then asks get_store() to find, add, count or remove a child by
 * QName, and finds and removes work on the first match at index 0.
 */
package com.alvilin.schema.coachdesigner.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A XML Document.
 */
public class MultipleSelectDocumentImpl extends XmlComplexContentImpl implements com.alvilin.schema.coachdesigner.MultipleSelectDocument
{
    
    /**
     * Hands the schema type to the XMLBeans base, which keeps it as the type of this document
     * value.
     */
    public MultipleSelectDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element name matched by every lookup here; namespace URI and local name must both match, so
     * a MultipleSelect in another namespace, or in none, is not found.
     */
    private static final QName MULTIPLESELECT$0 = 
        new QName("http://alvilin.com/schema/coachdesigner", "MultipleSelect");
    
    
    /**
     * Gets the "MultipleSelect" element
     */
    public com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect getMultipleSelect()
    {
        // Locks on the monitor shared by the whole document, so another thread working on any
        // object of the same document cannot change the store in the middle of this lookup.
        synchronized (monitor())
        {
            // Throws if this object has been cut off from its document, for example after its
            // element was removed, before the store is touched.
            check_orphaned();
            com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect target = null;
            // Index 0 asks for the first MultipleSelect child only; any later duplicates, which
            // addNewMultipleSelect can create, are not seen here.
            target = (com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect)get_store().find_element_user(MULTIPLESELECT$0, 0);
            if (target == null)
            {
                // With no MultipleSelect child yet, callers get null rather than an empty element,
                // and nothing is created as a side effect.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "MultipleSelect" element
     */
    public void setMultipleSelect(com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect multipleSelect)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect target = null;
            target = (com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect)get_store().find_element_user(MULTIPLESELECT$0, 0);
            // Reuses the existing first child and appends one only when there is none, so repeated
            // calls keep a single element instead of piling up copies.
            if (target == null)
            {
                target = (com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect)get_store().add_element_user(MULTIPLESELECT$0);
            }
            // Copies the given element's content into the child held in the store; the argument
            // object itself is not attached, so later changes to it do not show up in this
            // document.
            target.set(multipleSelect);
        }
    }
    
    /**
     * Appends and returns a new empty "MultipleSelect" element
     */
    public com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect addNewMultipleSelect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect target = null;
            // Appends every time, even if a MultipleSelect already exists; after two calls, get
            // and set still work only on the first, so the second element is out of their reach.
            target = (com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect)get_store().add_element_user(MULTIPLESELECT$0);
            return target;
        }
    }
    /**
     * An XML MultipleSelect element.
     *
     * This is a complex type.
     */
    public static class MultipleSelectImpl extends com.alvilin.schema.coachdesigner.impl.SelectionControlTypeImpl implements com.alvilin.schema.coachdesigner.MultipleSelectDocument.MultipleSelect
    {
        
        /**
         * Passes the schema type up to SelectionControlTypeImpl, so the inherited
         * selection-control accessors work on the same store as the three Visual children below.
         */
        public MultipleSelectImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the three optional children, each matched by namespace and local name; every
         * get, isSet, set, addNew and unset method below works on just one of them.
         */
        private static final QName VISUALCHECKBOXES$0 = 
            new QName("http://alvilin.com/schema/coachdesigner", "VisualCheckboxes");
        private static final QName VISUALLIST$2 = 
            new QName("http://alvilin.com/schema/coachdesigner", "VisualList");
        private static final QName VISUALTWOLISTS$4 = 
            new QName("http://alvilin.com/schema/coachdesigner", "VisualTwoLists");
        
        
        /**
         * Gets the "VisualCheckboxes" element
         */
        public com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes target = null;
                // First VisualCheckboxes child or null; unlike setVisualCheckboxes, this never
                // creates the element.
                target = (com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes)get_store().find_element_user(VISUALCHECKBOXES$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "VisualCheckboxes" element
         */
        public boolean isSetVisualCheckboxes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts instead of fetching, so this is true for one or more VisualCheckboxes
                // children and false only when there are none.
                return get_store().count_elements(VISUALCHECKBOXES$0) != 0;
            }
        }
        
        /**
         * Sets the "VisualCheckboxes" element
         */
        public void setVisualCheckboxes(com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes target = null;
                target = (com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes)get_store().find_element_user(VISUALCHECKBOXES$0, 0);
                // Same find-then-append rule as setMultipleSelect: an existing first child is
                // overwritten in place, otherwise a new one is appended.
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes)get_store().add_element_user(VISUALCHECKBOXES$0);
                }
                target.set(visualCheckboxes);
            }
        }
        
        /**
         * Appends and returns a new empty "VisualCheckboxes" element
         */
        public com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes target = null;
                // Appends unconditionally; getVisualCheckboxes keeps returning the first, so a
                // second call yields an element that get and set never reach.
                target = (com.alvilin.schema.coachdesigner.VisualCheckboxesDocument.VisualCheckboxes)get_store().add_element_user(VISUALCHECKBOXES$0);
                return target;
            }
        }
        
        /**
         * Unsets the "VisualCheckboxes" element
         */
        public void unsetVisualCheckboxes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first VisualCheckboxes child; if two were added, one remains
                // and isSetVisualCheckboxes still reports true.
                get_store().remove_element(VISUALCHECKBOXES$0, 0);
            }
        }
        
        /**
         * Gets the "VisualList" element
         */
        public com.alvilin.schema.coachdesigner.VisualListDocument.VisualList getVisualList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualListDocument.VisualList target = null;
                // Same pattern as the VisualCheckboxes getter: the first VisualList child at index
                // 0, or null when there is none.
                target = (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList)get_store().find_element_user(VISUALLIST$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "VisualList" element
         */
        public boolean isSetVisualList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True while at least one VisualList child remains, whatever its content.
                return get_store().count_elements(VISUALLIST$2) != 0;
            }
        }
        
        /**
         * Sets the "VisualList" element
         */
        public void setVisualList(com.alvilin.schema.coachdesigner.VisualListDocument.VisualList visualList)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualListDocument.VisualList target = null;
                target = (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList)get_store().find_element_user(VISUALLIST$2, 0);
                // Overwrites the first VisualList in place when present; appends only when absent.
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList)get_store().add_element_user(VISUALLIST$2);
                }
                target.set(visualList);
            }
        }
        
        /**
         * Appends and returns a new empty "VisualList" element
         */
        public com.alvilin.schema.coachdesigner.VisualListDocument.VisualList addNewVisualList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualListDocument.VisualList target = null;
                // Appends a new empty VisualList on each call, independent of any already present.
                target = (com.alvilin.schema.coachdesigner.VisualListDocument.VisualList)get_store().add_element_user(VISUALLIST$2);
                return target;
            }
        }
        
        /**
         * Unsets the "VisualList" element
         */
        public void unsetVisualList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops only the first VisualList; a later duplicate then moves to index 0 and
                // becomes what get and set see.
                get_store().remove_element(VISUALLIST$2, 0);
            }
        }
        
        /**
         * Gets the "VisualTwoLists" element
         */
        public com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists getVisualTwoLists()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists target = null;
                // First VisualTwoLists child or null; the three Visual children are looked up
                // independently, so nothing here stops more than one of them from being present at
                // once.
                target = (com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists)get_store().find_element_user(VISUALTWOLISTS$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "VisualTwoLists" element
         */
        public boolean isSetVisualTwoLists()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Zero VisualTwoLists children gives false; any positive count gives true.
                return get_store().count_elements(VISUALTWOLISTS$4) != 0;
            }
        }
        
        /**
         * Sets the "VisualTwoLists" element
         */
        public void setVisualTwoLists(com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists visualTwoLists)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists target = null;
                target = (com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists)get_store().find_element_user(VISUALTWOLISTS$4, 0);
                // Find-then-append, as for the other two children, keeps setVisualTwoLists from
                // adding a second element.
                if (target == null)
                {
                    target = (com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists)get_store().add_element_user(VISUALTWOLISTS$4);
                }
                target.set(visualTwoLists);
            }
        }
        
        /**
         * Appends and returns a new empty "VisualTwoLists" element
         */
        public com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists addNewVisualTwoLists()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists target = null;
                // Always appends a fresh, empty VisualTwoLists to the store.
                target = (com.alvilin.schema.coachdesigner.VisualTwoListsDocument.VisualTwoLists)get_store().add_element_user(VISUALTWOLISTS$4);
                return target;
            }
        }
        
        /**
         * Unsets the "VisualTwoLists" element
         */
        public void unsetVisualTwoLists()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first VisualTwoLists child only, leaving any duplicates in place.
                get_store().remove_element(VISUALTWOLISTS$4, 0);
            }
        }
    }
}
