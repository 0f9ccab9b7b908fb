/*
 * Gives typed access to a ButtonGroup element in the coach designer namespace, backed by an
 * XMLBeans store. The outer document class holds one root ButtonGroup. ButtonGroupImpl builds on
 * LabeledControlTypeImpl and adds an optional Customization child plus an ordered, repeating list
 * of Button children, whose items are of the type ButtonDocumentImpl handles. CustomizationImpl
 * holds a single optional align attribute. Each accessor first locks the store's monitor and calls
 * check_orphaned, then finds, adds or removes nodes by QName.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one ButtonGroup(@http://alvilin.com/schema/coachdesigner) element.
 *
 * This is a complex type.
 */
public class ButtonGroupDocumentImpl extends XmlComplexContentImpl implements ButtonGroupDocument {

    /**
     * Name of the root element. Lookups match both the namespace and the local name.
     */
    private static final QName BUTTONGROUP$0 =
            new QName("http://alvilin.com/schema/coachdesigner", "ButtonGroup");

    public ButtonGroupDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first ButtonGroup child, or null when the document has none.
     */
    public ButtonGroupDocument.ButtonGroup getButtonGroup() {
        synchronized (monitor()) {
            check_orphaned();
            ButtonGroupDocument.ButtonGroup target = null;
            target = (ButtonGroupDocument.ButtonGroup) get_store().find_element_user(BUTTONGROUP$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Overwrites the first ButtonGroup with the argument's content, creating it only when absent,
     * so the document keeps a single root.
     */
    public void setButtonGroup(ButtonGroupDocument.ButtonGroup buttonGroup) {
        synchronized (monitor()) {
            check_orphaned();
            ButtonGroupDocument.ButtonGroup target = null;
            target = (ButtonGroupDocument.ButtonGroup) get_store().find_element_user(BUTTONGROUP$0, 0);
            if (target == null) {
                target = (ButtonGroupDocument.ButtonGroup) get_store().add_element_user(BUTTONGROUP$0);
            }
            target.set(buttonGroup);
        }
    }

    /**
     * Appends unconditionally. A second call leaves two ButtonGroup elements, and getButtonGroup
     * sees only the first.
     */
    public ButtonGroupDocument.ButtonGroup addNewButtonGroup() {
        synchronized (monitor()) {
            check_orphaned();
            ButtonGroupDocument.ButtonGroup target = null;
            target = (ButtonGroupDocument.ButtonGroup) get_store().add_element_user(BUTTONGROUP$0);
            return target;
        }
    }

    /**
     * An XML ButtonGroup(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class ButtonGroupImpl extends LabeledControlTypeImpl implements ButtonGroupDocument.ButtonGroup {

        /**
         * Names for the children this class adds. Everything else on the element goes through the
         * inherited accessors.
         */
        private static final QName CUSTOMIZATION$0 =
                new QName("http://alvilin.com/schema/coachdesigner", "Customization");
        private static final QName BUTTON$2 =
                new QName("http://alvilin.com/schema/coachdesigner", "Button");

        public ButtonGroupImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first Customization child, or null when there is none.
         */
        public ButtonGroupDocument.ButtonGroup.Customization getCustomization() {
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup.Customization target = null;
                target = (ButtonGroupDocument.ButtonGroup.Customization) get_store().find_element_user(CUSTOMIZATION$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Counts matching children instead of fetching one. It is true whenever at least one
         * Customization exists.
         */
        public boolean isSetCustomization() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CUSTOMIZATION$0) != 0;
            }
        }

        /**
         * Writes the argument into the first Customization, adding one only if it is missing.
         */
        public void setCustomization(ButtonGroupDocument.ButtonGroup.Customization customization) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup.Customization target = null;
                target = (ButtonGroupDocument.ButtonGroup.Customization) get_store().find_element_user(CUSTOMIZATION$0, 0);
                if (target == null) {
                    target = (ButtonGroupDocument.ButtonGroup.Customization) get_store().add_element_user(CUSTOMIZATION$0);
                }
                target.set(customization);
            }
        }

        /**
         * Appends without checking. If a Customization already exists, the element ends up with
         * two, and the other Customization methods act on the first.
         */
        public ButtonGroupDocument.ButtonGroup.Customization addNewCustomization() {
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup.Customization target = null;
                target = (ButtonGroupDocument.ButtonGroup.Customization) get_store().add_element_user(CUSTOMIZATION$0);
                return target;
            }
        }

        /**
         * Removes only the child at index 0. With two present, one remains and isSetCustomization
         * stays true.
         */
        public void unsetCustomization() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(CUSTOMIZATION$0, 0);
            }
        }

        /**
         * Copies all Button children, in document order, into a new array. Each element refers to
         * its node, so editing an element edits the document.
         */
        public ButtonDocument.Button[] getButtonArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(BUTTON$2, targetList);
                ButtonDocument.Button[] result =
                        new ButtonDocument.Button[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Uses a zero-based index. With three buttons, i = 3 throws IndexOutOfBoundsException
         * instead of returning null.
         */
        public ButtonDocument.Button getButtonArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonDocument.Button target = null;
                target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts the Button children, which is the exclusive upper bound for the indexed methods.
         */
        public int sizeOfButtonArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BUTTON$2);
            }
        }

        /**
         * Makes the Button children match b, adding or removing nodes so that their count ends up
         * equal to b.length.
         */
        public void setButtonArray(ButtonDocument.Button[] b) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(b, BUTTON$2);
            }
        }

        /**
         * Does not extend the list: the index must already hold a Button, or
         * IndexOutOfBoundsException is thrown.
         */
        public void setButtonArray(int i, ButtonDocument.Button b) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonDocument.Button target = null;
                target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(b);
            }
        }

        /**
         * Inserts a new empty Button at position i. The former i-th button and all later ones move
         * up by one.
         */
        public ButtonDocument.Button insertNewButton(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonDocument.Button target = null;
                target = (ButtonDocument.Button) get_store().insert_element_user(BUTTON$2, i);
                return target;
            }
        }

        /**
         * Appends a new empty Button after all existing ones.
         */
        public ButtonDocument.Button addNewButton() {
            synchronized (monitor()) {
                check_orphaned();
                ButtonDocument.Button target = null;
                target = (ButtonDocument.Button) get_store().add_element_user(BUTTON$2);
                return target;
            }
        }

        /**
         * Later buttons shift down by one, so remove by index from the highest to the lowest when
         * deleting several.
         */
        public void removeButton(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(BUTTON$2, i);
            }
        }

        /**
         * An XML Customization(@http://alvilin.com/schema/coachdesigner).
         * <p/>
         * This is a complex type.
         */
        public static class CustomizationImpl extends XmlComplexContentImpl implements ButtonGroupDocument.ButtonGroup.Customization {

            /**
             * Name of the alignment attribute, in the same namespace as the elements.
             */
            private static final QName ALIGN$0 =
                    new QName("http://alvilin.com/schema/coachdesigner", "align");

            public CustomizationImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Returns the align string, or null when the attribute is absent. No schema default is
             * consulted.
             */
            public String getAlign() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ALIGN$0);
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }

            /**
             * Returns the typed normalized-string node, or null when the attribute is absent.
             */
            public XmlNormalizedString xgetAlign() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNormalizedString target = null;
                    target = (XmlNormalizedString) get_store().find_attribute_user(ALIGN$0);
                    return target;
                }
            }

            /**
             * True only when the align attribute is physically present.
             */
            public boolean isSetAlign() {
                synchronized (monitor()) {
                    check_orphaned();
                    return get_store().find_attribute_user(ALIGN$0) != null;
                }
            }

            /**
             * Creates the align attribute on first use, then writes the string.
             */
            public void setAlign(String align) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) get_store().find_attribute_user(ALIGN$0);
                    if (target == null) {
                        target = (SimpleValue) get_store().add_attribute_user(ALIGN$0);
                    }
                    target.setStringValue(align);
                }
            }

            /**
             * Finds or creates the align attribute, then copies the given value into it.
             */
            public void xsetAlign(XmlNormalizedString align) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlNormalizedString target = null;
                    target = (XmlNormalizedString) get_store().find_attribute_user(ALIGN$0);
                    if (target == null) {
                        target = (XmlNormalizedString) get_store().add_attribute_user(ALIGN$0);
                    }
                    target.set(align);
                }
            }

            /**
             * Removes align. getAlign then returns null.
             */
            public void unsetAlign() {
                synchronized (monitor()) {
                    check_orphaned();
                    get_store().remove_attribute(ALIGN$0);
                }
            }
        }
    }
}
