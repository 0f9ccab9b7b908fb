/*
 * Binds the SingleSelect element of the coachdesigner namespace to Java objects backed by an
 * XMLBeans store. The outer document class holds one SingleSelect root child. The nested
 * SingleSelectImpl adds four optional child elements, VisualRadioButtons, VisualDropDown,
 * VisualList and BasedOn, on top of whatever SelectionControlTypeImpl provides. Every accessor
 * takes the lock from monitor() and confirms the object is still attached with check_orphaned().
 * It then reads or edits the store by qualified name. Getters hand back live children of the tree,
 * while setters copy the argument's content into the first matching child, creating that child
 * when there is none.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.BasedOnDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.VisualDropDownDocument;
import com.alvilin.schema.coachdesigner.VisualListDocument;
import com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SingleSelectDocumentImpl extends XmlComplexContentImpl implements SingleSelectDocument
{
    /**
     * Qualified name used both to look up and to create the root child. Namespace and local name
     * must match the XML exactly, or lookups return null and added elements carry a different
     * name.
     */
    private static final QName SINGLESELECT$0 = new QName("http://alvilin.com/schema/coachdesigner","SingleSelect");

    public SingleSelectDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    public SingleSelectDocument.SingleSelect getSingleSelect()
    {
        // All store access happens under the shared monitor lock, and check_orphaned() runs first
        // so that a detached view fails before it touches the store.
        synchronized (monitor())
        {
            this.check_orphaned();
            SingleSelectDocument.SingleSelect target = null;
            // Index 0 selects the first SingleSelect child; null means the document has none yet,
            // and the branch below passes that null straight to the caller.
            target = (SingleSelectDocument.SingleSelect)this.get_store().find_element_user(SINGLESELECT$0, 0);
            if (target == null)
            {
                return null;
            }
            else
            {
                return target;
            }
        }
    }

    /**
     * Copies the argument's content into the document rather than attaching the argument itself,
     * so later edits to the argument do not show up here.
     */
    public void setSingleSelect(SingleSelectDocument.SingleSelect singleSelect)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SingleSelectDocument.SingleSelect target = null;
            target = (SingleSelectDocument.SingleSelect)this.get_store().find_element_user(SINGLESELECT$0, 0);
            // Looking before adding keeps repeated calls from appending extra children: the second
            // and later calls overwrite the same first child.
            if (target == null)
            {
                target = (SingleSelectDocument.SingleSelect)this.get_store().add_element_user(SINGLESELECT$0);
            }
            target.set(singleSelect);
        }
    }

    /**
     * Always appends a new empty SingleSelect child without looking for an existing one. Two calls
     * therefore leave two children, and getSingleSelect() still returns the first. The returned
     * object is live, so filling it in edits the document directly.
     */
    public SingleSelectDocument.SingleSelect addNewSingleSelect()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SingleSelectDocument.SingleSelect target = null;
            target = (SingleSelectDocument.SingleSelect)this.get_store().add_element_user(SINGLESELECT$0);
            return target;
        }
    }
    /**
     * An XML SingleSelect(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class SingleSelectImpl extends SelectionControlTypeImpl implements SingleSelectDocument.SingleSelect
    {
        /**
         * Each name drives one group of get, isSet, set, addNew and unset below. Setting one
         * visual child does not remove the others, so this class alone does not keep radio
         * buttons, drop-down and list mutually exclusive.
         */
        private static final QName VISUALRADIOBUTTONS$0 = new QName("http://alvilin.com/schema/coachdesigner","VisualRadioButtons");
        private static final QName VISUALDROPDOWN$2 = new QName("http://alvilin.com/schema/coachdesigner","VisualDropDown");
        private static final QName VISUALLIST$4 = new QName("http://alvilin.com/schema/coachdesigner","VisualList");
        private static final QName BASEDON$6 = new QName("http://alvilin.com/schema/coachdesigner","BasedOn");

        public SingleSelectImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Nothing is created on read: an absent child gives null, so callers either test
         * isSetVisualRadioButtons() first or handle null.
         */
        public VisualRadioButtonsDocument.VisualRadioButtons getVisualRadioButtons()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().find_element_user(VISUALRADIOBUTTONS$0, 0);
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target;
                }
            }
        }

        public boolean isSetVisualRadioButtons()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Presence is a count of matching children. It is true for one child and also for
                // the duplicates that addNewVisualRadioButtons() can produce.
                return this.get_store().count_elements(VISUALRADIOBUTTONS$0) != 0;
            }
        }

        public void setVisualRadioButtons(VisualRadioButtonsDocument.VisualRadioButtons visualRadioButtons)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                // Same find-then-add pattern as the other setters: the first existing child is
                // overwritten, and a new one is appended only when none exists.
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().find_element_user(VISUALRADIOBUTTONS$0, 0);
                if (target == null)
                {
                    target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().add_element_user(VISUALRADIOBUTTONS$0);
                }
                target.set(visualRadioButtons);
            }
        }

        public VisualRadioButtonsDocument.VisualRadioButtons addNewVisualRadioButtons()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                // Appends unconditionally, unlike setVisualRadioButtons(), so an existing child is
                // kept and a second one is added after it.
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().add_element_user(VISUALRADIOBUTTONS$0);
                return target;
            }
        }

        public void unsetVisualRadioButtons()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Removes only the first match. For example, after two addNewVisualRadioButtons()
                // calls one copy remains and isSetVisualRadioButtons() still returns true.
                this.get_store().remove_element(VISUALRADIOBUTTONS$0, 0);
            }
        }

        /**
         * The VisualDropDown group follows the radio-button group step for step, differing only in
         * its QName and the type it casts to.
         */
        public VisualDropDownDocument.VisualDropDown getVisualDropDown()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().find_element_user(VISUALDROPDOWN$2, 0);
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target;
                }
            }
        }

        public boolean isSetVisualDropDown()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // True when at least one VisualDropDown child exists in the store.
                return this.get_store().count_elements(VISUALDROPDOWN$2) != 0;
            }
        }

        public void setVisualDropDown(VisualDropDownDocument.VisualDropDown visualDropDown)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                // Reuses the first existing VisualDropDown child so that repeated sets do not
                // stack up copies.
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().find_element_user(VISUALDROPDOWN$2, 0);
                if (target == null)
                {
                    target = (VisualDropDownDocument.VisualDropDown)this.get_store().add_element_user(VISUALDROPDOWN$2);
                }
                target.set(visualDropDown);
            }
        }

        public VisualDropDownDocument.VisualDropDown addNewVisualDropDown()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                // Adds a fresh child even when one is already present.
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().add_element_user(VISUALDROPDOWN$2);
                return target;
            }
        }

        public void unsetVisualDropDown()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Index 0 removes only the first VisualDropDown child.
                this.get_store().remove_element(VISUALDROPDOWN$2, 0);
            }
        }

        /**
         * The VisualList group uses the same lookup, creation and removal pattern keyed on
         * VISUALLIST$4.
         */
        public VisualListDocument.VisualList getVisualList()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualListDocument.VisualList target = null;
                target = (VisualListDocument.VisualList)this.get_store().find_element_user(VISUALLIST$4, 0);
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target;
                }
            }
        }

        public boolean isSetVisualList()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Counts VisualList children, so duplicates still report true.
                return this.get_store().count_elements(VISUALLIST$4) != 0;
            }
        }

        public void setVisualList(VisualListDocument.VisualList visualList)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualListDocument.VisualList target = null;
                // An existing VisualList child is overwritten in place, and one is created only
                // when the lookup returns null.
                target = (VisualListDocument.VisualList)this.get_store().find_element_user(VISUALLIST$4, 0);
                if (target == null)
                {
                    target = (VisualListDocument.VisualList)this.get_store().add_element_user(VISUALLIST$4);
                }
                target.set(visualList);
            }
        }

        public VisualListDocument.VisualList addNewVisualList()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                VisualListDocument.VisualList target = null;
                // The new child is returned live and empty; the caller fills it in.
                target = (VisualListDocument.VisualList)this.get_store().add_element_user(VISUALLIST$4);
                return target;
            }
        }

        public void unsetVisualList()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Leaves any second VisualList child in place.
                this.get_store().remove_element(VISUALLIST$4, 0);
            }
        }

        /**
         * BasedOn is handled the same way as the visual children: it is an optional element, and
         * null is returned when it is absent.
         */
        public BasedOnDocument.BasedOn getBasedOn()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                BasedOnDocument.BasedOn target = null;
                target = (BasedOnDocument.BasedOn)this.get_store().find_element_user(BASEDON$6, 0);
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target;
                }
            }
        }

        public boolean isSetBasedOn()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Presence test by element count, independent of the child's content.
                return this.get_store().count_elements(BASEDON$6) != 0;
            }
        }

        public void setBasedOn(BasedOnDocument.BasedOn basedOn)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                BasedOnDocument.BasedOn target = null;
                // First-child lookup, so setBasedOn() never adds a second BasedOn when one already
                // exists.
                target = (BasedOnDocument.BasedOn)this.get_store().find_element_user(BASEDON$6, 0);
                if (target == null)
                {
                    target = (BasedOnDocument.BasedOn)this.get_store().add_element_user(BASEDON$6);
                }
                target.set(basedOn);
            }
        }

        public BasedOnDocument.BasedOn addNewBasedOn()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                BasedOnDocument.BasedOn target = null;
                // Appends regardless of existing BasedOn children.
                target = (BasedOnDocument.BasedOn)this.get_store().add_element_user(BASEDON$6);
                return target;
            }
        }

        public void unsetBasedOn()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Removes the first BasedOn child only; the other visual children are untouched.
                this.get_store().remove_element(BASEDON$6, 0);
            }
        }
    }
}
