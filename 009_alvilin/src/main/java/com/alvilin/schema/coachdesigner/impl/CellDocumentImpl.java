/*
 * Wraps a single top-level Cell element and, through the nested CellImpl, the Cell itself, which
 * these methods treat as holding at most one Control child. Both levels use the same locked,
 * orphan-checked access to the XMLBeans store and address the single child at position 0. setCell
 * and setControl copy the argument into an element that is found or created, whereas the addNew
 * methods append unconditionally and return the live new element.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CellDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Cell(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a complex type.
 */
public class CellDocumentImpl extends XmlComplexContentImpl implements CellDocument {

    private static final QName CELL_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Cell");

    public CellDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Reads the first Cell child, and null means the document has no Cell yet.
     */
    public Cell getCell() {
        synchronized (monitor()) {
            check_orphaned();
            Cell target = null;
            target = (Cell)get_store().find_element_user(CELL_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }



    /**
     * Reuses an existing Cell if there is one, so this call never adds a second, then copies the
     * argument's content into it.
     */
    public void setCell(Cell cell) {
        synchronized (monitor()) {
            check_orphaned();
            Cell target = null;
            target = (Cell)get_store().find_element_user(CELL_QNAME, 0);
            if (target == null) {
                target = (Cell)get_store().add_element_user(CELL_QNAME);
            }
            target.set(cell);
        }
    }


    /**
     * Always appends. If a Cell already exists, getCell keeps returning the first one rather than
     * this new one.
     */
    public Cell addNewCell() {
        synchronized (monitor()) {
            check_orphaned();
            Cell target = null;
            target = (Cell)get_store().add_element_user(CELL_QNAME);
            return target;
        }
    }


    
    /**
     * An XML Cell(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class CellImpl extends XmlComplexContentImpl implements CellDocument.Cell {

        private static final QName CONTROL_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Control");

        public CellImpl(SchemaType sType) {
            super(sType);
        }


        public ControlDocument.Control getControl() {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control target = null;
                target = (ControlDocument.Control)get_store().find_element_user(CONTROL_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }


        /**
         * Counts Control children instead of fetching one, and any count above zero means set.
         */
        public boolean isSetControl() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CONTROL_QNAME) != 0;
            }
        }

        /**
         * Finds or creates the Control at index 0, then copies into it, so this method never adds
         * a second Control.
         */
        public void setControl(ControlDocument.Control control) {
            synchronized (monitor()) {
                check_orphaned();
                ControlDocument.Control target = null;
                target = (ControlDocument.Control)get_store().find_element_user(CONTROL_QNAME, 0);
                if (target == null) {
                    target = (ControlDocument.Control)get_store().add_element_user(CONTROL_QNAME);
                }
                target.set(control);
            }
        }


        /**
         * Appends regardless of existing children, while getControl only ever reads index 0.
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
         * Removes only the first Control, so isSetControl becomes false afterwards only if there
         * was exactly one.
         */
        public void unsetControl() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(CONTROL_QNAME, 0);
            }
        }

    }
}
