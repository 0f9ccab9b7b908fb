/*
 * Wraps a single Column element and, in the nested ColumnImpl, its content: an ordered list of
 * Control children and an optional width attribute. Every method holds the object's monitor and
 * calls check_orphaned before touching the XMLBeans store, so calls on one document are serialized
 * and fail on a detached object. Control methods use zero-based positions among Control children
 * only. The width accessors pair a String form converted through SimpleValue with a typed
 * XmlNormalizedString form.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Column(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a complex type.
 */
public class ColumnDocumentImpl extends XmlComplexContentImpl implements ColumnDocument {

    private static final QName COLUMN_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Column");

    public ColumnDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Returns the first Column child, or null when there is none.
     */
    public Column getColumn() {
        synchronized (monitor()) {
            check_orphaned();
            Column target = null;
            target = (Column)get_store().find_element_user(COLUMN_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }



    /**
     * Finds or creates the Column at position 0, then copies the argument into it, so this method
     * keeps a single Column.
     */
    public void setColumn(Column column) {
        synchronized (monitor()) {
            check_orphaned();
            Column target = null;
            target = (Column)get_store().find_element_user(COLUMN_QNAME, 0);
            if (target == null) {
                target = (Column)get_store().add_element_user(COLUMN_QNAME);
            }
            target.set(column);
        }
    }


    /**
     * Always appends. When a Column already exists, getColumn still returns the first.
     */
    public Column addNewColumn() {
        synchronized (monitor()) {
            check_orphaned();
            Column target = null;
            target = (Column)get_store().add_element_user(COLUMN_QNAME);
            return target;
        }
    }


    
    /**
     * An XML Column(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class ColumnImpl extends XmlComplexContentImpl implements ColumnDocument.Column {

        private static final QName CONTROL_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Control");
        private static final QName WIDTH_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "width");

        public ColumnImpl(SchemaType sType) {
            super(sType);
        }


        /**
         * Returns all Control children in document order as a new array, empty rather than null
         * when there are none.
         */
        public ControlDocument.Control[] getControlArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(CONTROL_QNAME, targetList);
                ControlDocument.Control[] result = new ControlDocument.Control[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Converts the store's null for a missing position into IndexOutOfBoundsException. With
         * two Controls, index 2 throws.
         */
        public ControlDocument.Control getControlArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control result = null;
                result = (ControlDocument.Control)get_store().find_element_user(CONTROL_QNAME, i);
                if (result == null) {
                	throw new IndexOutOfBoundsException();
                }
                return result;
            }
        }


        /**
         * Counts Control children, which gives the loop bound for the indexed accessors.
         */
        public int sizeOfControlArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CONTROL_QNAME);
            }
        }


        /**
         * arraySetterHelper makes the Control children match the array, adding or removing
         * elements and copying each entry into place.
         */
        public void setControlArray(ControlDocument.Control[] controlArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(controlArray, CONTROL_QNAME);
            }
        }

        /**
         * Copies into the existing Control at i, so its position is unchanged. A missing index
         * throws before any change.
         */
        public void setControlArray(int i, ControlDocument.Control control) {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control target = null;
                target = (ControlDocument.Control)get_store().find_element_user(CONTROL_QNAME, i);
                if (target == null) {
                	throw new IndexOutOfBoundsException();
                }
                target.set(control);
            }
        }

        /**
         * Inserts an empty Control at i and shifts later ones up: with Controls A and B,
         * insertNewControl(0) gives new, A, B.
         */
        public ControlDocument.Control insertNewControl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control target = null;
                target = (ControlDocument.Control)get_store().insert_element_user(CONTROL_QNAME, i);
                return target;
            }
        }

        /**
         * Appends an empty Control, which then sits at index sizeOfControlArray() minus one.
         */
        public ControlDocument.Control addNewControl() {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control target = null;
                target = (ControlDocument.Control)get_store().add_element_user(CONTROL_QNAME);
                return target;
            }
        }


        /**
         * Later Controls shift down by one, so indexes saved before the removal may point at a
         * different Control.
         */
        public void removeControl(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(CONTROL_QNAME, i);
            }
        }


        /**
         * Returns null when width is absent, not an empty string.
         */
        public String getWidth() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(WIDTH_QNAME);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }


        /**
         * Returns the typed view, or null when absent, and never creates the attribute.
         */
        public XmlNormalizedString xgetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString)get_store().find_attribute_user(WIDTH_QNAME);
                return target;
            }
        }


        /**
         * Tests presence only, so an empty width still counts as set.
         */
        public boolean isSetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(WIDTH_QNAME) != null;
            }
        }

        /**
         * Find-or-create: adds width on first use and overwrites it afterwards.
         */
        public void setWidth(String width) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(WIDTH_QNAME);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(WIDTH_QNAME);
                }
                target.setStringValue(width);
            }
        }


        /**
         * Uses the same find-or-create step, copying the typed value with set.
         */
        public void xsetWidth(XmlNormalizedString width) {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString)get_store().find_attribute_user(WIDTH_QNAME);
                if (target == null) {
                    target = (XmlNormalizedString)get_store().add_attribute_user(WIDTH_QNAME);
                }
                target.set(width);
            }
        }


        /**
         * After this call getWidth returns null and isSetWidth returns false.
         */
        public void unsetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(WIDTH_QNAME);
            }
        }

    }
}
