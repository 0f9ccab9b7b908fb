/*
 * XMLBeans binding for an XML document whose root is a BooleanChoice element, with a nested class
 * for that element's TrueChoice, FalseChoice and three visual child elements. Every accessor
 * method locks on monitor(), calls check_orphaned(), and then reads or writes the underlying store
 * by QName at index 0. Getters return the first matching element or null. Setters reuse the first
 * match or create one, add-new methods always append, and unset methods remove index 0. Typed
 * child objects come back as live store nodes, so edits made through them change the document.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.VisualCheckboxesDocument;
import com.alvilin.schema.coachdesigner.VisualDropDownDocument;
import com.alvilin.schema.coachdesigner.VisualRadioButtonsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one BooleanChoice element.
 * <p/>
 * This is a complex type.
 */
public class BooleanChoiceDocumentImpl extends XmlComplexContentImpl implements BooleanChoiceDocument {
    /**
     * Namespace plus local name used as the key for every store lookup of the root element; if
     * either part differs from the XML being read, the getter finds nothing and returns null.
     */
    private static final QName BOOLEANCHOICE$0 = new QName("http://alvilin.com/schema/coachdesigner", "BooleanChoice");


    /**
     * The schema type goes straight to the XMLBeans base class, which ties this object to its
     * backing store; no element is created here.
     */
    public BooleanChoiceDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets the "BooleanChoice" element
     */
    public BooleanChoiceDocument.BooleanChoice getBooleanChoice() {
        // Holding the store's monitor keeps the lookup and return atomic with respect to other
        // accessors on the same document, and check_orphaned rejects an object that has been
        // detached from its store.
        synchronized(monitor()) {
            this.check_orphaned();
            BooleanChoiceDocument.BooleanChoice target = null;
            // Index 0 means only the first BooleanChoice is seen; if the store has none,
            // find_element_user yields null and the next line passes that null through unchanged.
            target = (BooleanChoiceDocument.BooleanChoice)this.get_store().find_element_user(BOOLEANCHOICE$0, 0);
            return target == null ? null : target;
        }
    }

    /**
     * Sets the "BooleanChoice" element
     */
    public void setBooleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice) {
        synchronized(monitor()) {
            this.check_orphaned();
            BooleanChoiceDocument.BooleanChoice target = null;
            // Find-or-create: repeated calls overwrite the same first element instead of adding
            // siblings, so two calls still leave one BooleanChoice.
            target = (BooleanChoiceDocument.BooleanChoice)this.get_store().find_element_user(BOOLEANCHOICE$0, 0);
            if(target == null) {
                target = (BooleanChoiceDocument.BooleanChoice)this.get_store().add_element_user(BOOLEANCHOICE$0);
            }

            // XmlObject.set copies the argument's content into the stored element, so later
            // changes to the argument object do not reach this document.
            target.set(booleanChoice);
        }
    }

    /**
     * Appends and returns a new empty "BooleanChoice" element
     */
    public BooleanChoiceDocument.BooleanChoice addNewBooleanChoice() {
        synchronized(monitor()) {
            this.check_orphaned();
            BooleanChoiceDocument.BooleanChoice target = null;
            // Always appends, even when a BooleanChoice exists; after setBooleanChoice then
            // addNewBooleanChoice there are two, and getBooleanChoice still returns the first.
            target = (BooleanChoiceDocument.BooleanChoice)this.get_store().add_element_user(BOOLEANCHOICE$0);
            return target;
        }
    }

    /**
     * An XML BooleanChoice element.
     * <p/>
     * This is a complex type.
     */
    public static class BooleanChoiceImpl extends LabeledControlTypeImpl implements BooleanChoiceDocument.BooleanChoice {
        /**
         * Element names for the five children; each group of accessors below keys the store with
         * exactly one of these, in the same namespace as the root.
         */
        private static final QName TRUECHOICE$0 = new QName("http://alvilin.com/schema/coachdesigner", "TrueChoice");
        private static final QName FALSECHOICE$2 = new QName("http://alvilin.com/schema/coachdesigner", "FalseChoice");
        private static final QName VISUALCHECKBOXES$4 = new QName("http://alvilin.com/schema/coachdesigner", "VisualCheckboxes");
        private static final QName VISUALDROPDOWN$6 = new QName("http://alvilin.com/schema/coachdesigner", "VisualDropDown");
        private static final QName VISUALRADIOBUTTONS$8 = new QName("http://alvilin.com/schema/coachdesigner", "VisualRadioButtons");


        /**
         * Passed to LabeledControlTypeImpl, so the inherited labeled-control accessors and the
         * ones below share the same store and monitor.
         */
        public BooleanChoiceImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets the "TrueChoice" element
         */
        public String getTrueChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                // A missing element gives null, while a present but empty element gives an empty
                // string, so callers can tell "absent" from "blank".
                target = (SimpleValue)this.get_store().find_element_user(TRUECHOICE$0, 0);
                return target == null ? null : target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "TrueChoice" element
         */
        public XmlNormalizedString xgetTrueChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // Returns the typed store node itself, not a copy; null when TrueChoice is absent,
                // so callers must check before calling methods on it.
                target = (XmlNormalizedString)this.get_store().find_element_user(TRUECHOICE$0, 0);
                return target;
            }
        }

        /**
         * True if has "TrueChoice" element
         */
        public boolean isSetTrueChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Counting rather than finding reports presence whenever at least one TrueChoice
                // exists, for example 2 occurrences still yields true.
                return this.get_store().count_elements(TRUECHOICE$0) != 0;
            }
        }

        /**
         * Sets the "TrueChoice" element
         */
        public void setTrueChoice(String trueChoice) {
            synchronized(monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                // Same find-or-create pattern as the root setter: the first TrueChoice is reused,
                // otherwise one is appended, so the text is never written to a second copy.
                target = (SimpleValue)this.get_store().find_element_user(TRUECHOICE$0, 0);
                if(target == null) {
                    target = (SimpleValue)this.get_store().add_element_user(TRUECHOICE$0);
                }

                // The string is stored through the element's simple value, so it is held as the
                // schema's normalized-string type rather than as free text.
                target.setStringValue(trueChoice);
            }
        }

        /**
         * Sets (as xml) the "TrueChoice" element
         */
        public void xsetTrueChoice(XmlNormalizedString trueChoice) {
            synchronized(monitor()) {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // The typed variant follows the same find-or-create path but copies a whole
                // XmlNormalizedString value with set, keeping its schema type.
                target = (XmlNormalizedString)this.get_store().find_element_user(TRUECHOICE$0, 0);
                if(target == null) {
                    target = (XmlNormalizedString)this.get_store().add_element_user(TRUECHOICE$0);
                }

                target.set(trueChoice);
            }
        }

        /**
         * Unsets the "TrueChoice" element
         */
        public void unsetTrueChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Removes only the first TrueChoice; any later duplicates stay, so isSetTrueChoice
                // can remain true after one unset.
                this.get_store().remove_element(TRUECHOICE$0, 0);
            }
        }

        /**
         * Gets the "FalseChoice" element
         */
        public String getFalseChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                // Mirrors getTrueChoice for FalseChoice: first occurrence only, null when absent,
                // lexical text otherwise.
                target = (SimpleValue)this.get_store().find_element_user(FALSECHOICE$2, 0);
                return target == null ? null : target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "FalseChoice" element
         */
        public XmlNormalizedString xgetFalseChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // Live typed FalseChoice node or null, exactly as xgetTrueChoice.
                target = (XmlNormalizedString)this.get_store().find_element_user(FALSECHOICE$2, 0);
                return target;
            }
        }

        /**
         * True if has "FalseChoice" element
         */
        public boolean isSetFalseChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                // True for one or more FalseChoice elements.
                return this.get_store().count_elements(FALSECHOICE$2) != 0;
            }
        }

        /**
         * Sets the "FalseChoice" element
         */
        public void setFalseChoice(String falseChoice) {
            synchronized(monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                // Reuses the first FalseChoice or appends one before writing the string, so
                // repeated sets replace rather than accumulate.
                target = (SimpleValue)this.get_store().find_element_user(FALSECHOICE$2, 0);
                if(target == null) {
                    target = (SimpleValue)this.get_store().add_element_user(FALSECHOICE$2);
                }

                target.setStringValue(falseChoice);
            }
        }

        /**
         * Sets (as xml) the "FalseChoice" element
         */
        public void xsetFalseChoice(XmlNormalizedString falseChoice) {
            synchronized(monitor()) {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // Typed set for FalseChoice; the stored node is found or created first, then the
                // value is copied in.
                target = (XmlNormalizedString)this.get_store().find_element_user(FALSECHOICE$2, 0);
                if(target == null) {
                    target = (XmlNormalizedString)this.get_store().add_element_user(FALSECHOICE$2);
                }

                target.set(falseChoice);
            }
        }

        /**
         * Unsets the "FalseChoice" element
         */
        public void unsetFalseChoice() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Deletes just the first FalseChoice element.
                this.get_store().remove_element(FALSECHOICE$2, 0);
            }
        }

        /**
         * Gets the "VisualCheckboxes" element
         */
        public VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualCheckboxesDocument.VisualCheckboxes target = null;
                // Returns the first VisualCheckboxes child as a live node, or null; the ternary
                // adds no conversion.
                target = (VisualCheckboxesDocument.VisualCheckboxes)this.get_store().find_element_user(VISUALCHECKBOXES$4, 0);
                return target == null ? null : target;
            }
        }

        /**
         * True if has "VisualCheckboxes" element
         */
        public boolean isSetVisualCheckboxes() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Presence test for VisualCheckboxes; nothing here checks whether VisualDropDown
                // or VisualRadioButtons is also present.
                return this.get_store().count_elements(VISUALCHECKBOXES$4) != 0;
            }
        }

        /**
         * Sets the "VisualCheckboxes" element
         */
        public void setVisualCheckboxes(VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes) {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualCheckboxesDocument.VisualCheckboxes target = null;
                // Find-or-create for VisualCheckboxes; setting it leaves any existing
                // VisualDropDown or VisualRadioButtons in place, so clearing the others is the
                // caller's job.
                target = (VisualCheckboxesDocument.VisualCheckboxes)this.get_store().find_element_user(VISUALCHECKBOXES$4, 0);
                if(target == null) {
                    target = (VisualCheckboxesDocument.VisualCheckboxes)this.get_store().add_element_user(VISUALCHECKBOXES$4);
                }

                // Copies the argument's content into the stored child; the argument itself is not
                // inserted.
                target.set(visualCheckboxes);
            }
        }

        /**
         * Appends and returns a new empty "VisualCheckboxes" element
         */
        public VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualCheckboxesDocument.VisualCheckboxes target = null;
                // Appends unconditionally, so calling it twice yields two VisualCheckboxes, and
                // the getter and setter only ever touch the first.
                target = (VisualCheckboxesDocument.VisualCheckboxes)this.get_store().add_element_user(VISUALCHECKBOXES$4);
                return target;
            }
        }

        /**
         * Unsets the "VisualCheckboxes" element
         */
        public void unsetVisualCheckboxes() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Removes the first VisualCheckboxes child only.
                this.get_store().remove_element(VISUALCHECKBOXES$4, 0);
            }
        }

        /**
         * Gets the "VisualDropDown" element
         */
        public VisualDropDownDocument.VisualDropDown getVisualDropDown() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                // First VisualDropDown child as a live node, or null when absent.
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().find_element_user(VISUALDROPDOWN$6, 0);
                return target == null ? null : target;
            }
        }

        /**
         * True if has "VisualDropDown" element
         */
        public boolean isSetVisualDropDown() {
            synchronized(monitor()) {
                this.check_orphaned();
                // One or more VisualDropDown children count as set.
                return this.get_store().count_elements(VISUALDROPDOWN$6) != 0;
            }
        }

        /**
         * Sets the "VisualDropDown" element
         */
        public void setVisualDropDown(VisualDropDownDocument.VisualDropDown visualDropDown) {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                // Reuses the first VisualDropDown or appends one, then copies the argument into
                // it; other visual children are untouched.
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().find_element_user(VISUALDROPDOWN$6, 0);
                if(target == null) {
                    target = (VisualDropDownDocument.VisualDropDown)this.get_store().add_element_user(VISUALDROPDOWN$6);
                }

                target.set(visualDropDown);
            }
        }

        /**
         * Appends and returns a new empty "VisualDropDown" element
         */
        public VisualDropDownDocument.VisualDropDown addNewVisualDropDown() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualDropDownDocument.VisualDropDown target = null;
                // Unconditional append; mixing this with setVisualDropDown can leave duplicates
                // that the getter ignores beyond index 0.
                target = (VisualDropDownDocument.VisualDropDown)this.get_store().add_element_user(VISUALDROPDOWN$6);
                return target;
            }
        }

        /**
         * Unsets the "VisualDropDown" element
         */
        public void unsetVisualDropDown() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Removes the first VisualDropDown only.
                this.get_store().remove_element(VISUALDROPDOWN$6, 0);
            }
        }

        /**
         * Gets the "VisualRadioButtons" element
         */
        public VisualRadioButtonsDocument.VisualRadioButtons getVisualRadioButtons() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                // First VisualRadioButtons child as a live node, or null.
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().find_element_user(VISUALRADIOBUTTONS$8, 0);
                return target == null ? null : target;
            }
        }

        /**
         * True if has "VisualRadioButtons" element
         */
        public boolean isSetVisualRadioButtons() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Presence check by count, true for one or more VisualRadioButtons.
                return this.get_store().count_elements(VISUALRADIOBUTTONS$8) != 0;
            }
        }

        /**
         * Sets the "VisualRadioButtons" element
         */
        public void setVisualRadioButtons(VisualRadioButtonsDocument.VisualRadioButtons visualRadioButtons) {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                // Find-or-create then copy, the same as the other visual setters; any checkboxes
                // or drop-down present stays.
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().find_element_user(VISUALRADIOBUTTONS$8, 0);
                if(target == null) {
                    target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().add_element_user(VISUALRADIOBUTTONS$8);
                }

                target.set(visualRadioButtons);
            }
        }

        /**
         * Appends and returns a new empty "VisualRadioButtons" element
         */
        public VisualRadioButtonsDocument.VisualRadioButtons addNewVisualRadioButtons() {
            synchronized(monitor()) {
                this.check_orphaned();
                VisualRadioButtonsDocument.VisualRadioButtons target = null;
                // Always adds a new empty VisualRadioButtons after any existing ones and returns
                // it for the caller to fill in.
                target = (VisualRadioButtonsDocument.VisualRadioButtons)this.get_store().add_element_user(VISUALRADIOBUTTONS$8);
                return target;
            }
        }

        /**
         * Unsets the "VisualRadioButtons" element
         */
        public void unsetVisualRadioButtons() {
            synchronized(monitor()) {
                this.check_orphaned();
                // Removes only the first VisualRadioButtons child.
                this.get_store().remove_element(VISUALRADIOBUTTONS$8, 0);
            }
        }
    }
}
