/*
 * Exposes a container element as a live view over its XMLBeans store: a repeating list of Cell
 * child elements plus three attributes, id, styleClass and binding, all in the coachdesigner
 * namespace. Every accessor first takes the object's monitor and calls check_orphaned, so reads
 * and writes on one document are serialized and fail once this object has been detached from its
 * tree. Element methods address Cells by zero-based position among Cell children only. Attribute
 * methods come in pairs: a String form that converts through SimpleValue, and an x-form that
 * exposes the typed schema value. Nothing is cached here, so each call reflects the store's
 * current state.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.CellDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CellContainerImpl extends XmlComplexContentImpl implements CellContainer {

    /**
     * These qualified names are the lookup keys into the store, so a Cell or attribute with
     * another namespace or local name is invisible to every method here.
     */
    private static final QName CELL_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Cell");
    private static final QName ID_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "id");
    private static final QName STYLECLASS_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "styleClass");
    private static final QName BINDING_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "binding");

    public CellContainerImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Collects every Cell child in document order into a fresh array. With no Cells the result is
     * an empty array, not null. Resizing or reordering the array does not change the document, but
     * the Cells it holds are still the store's own elements.
     */
    public CellDocument.Cell[] getCellArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CELL_QNAME, targetList);
            CellDocument.Cell[] result = new CellDocument.Cell[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Looks up the i-th Cell directly and turns the store's null for a missing position into
     * IndexOutOfBoundsException. With three Cells the valid indexes are 0 to 2, so getCellArray(3)
     * throws.
     */
    public CellDocument.Cell getCellArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CellDocument.Cell result = null;
            result = (CellDocument.Cell)get_store().find_element_user(CELL_QNAME, i);
            if (result == null) {
            	throw new IndexOutOfBoundsException();
            }
            return result;
        }
    }


    /**
     * Counts Cell children without building them, which makes it the bound to use for loops over
     * getCellArray(int).
     */
    public int sizeOfCellArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CELL_QNAME);
        }
    }


    /**
     * arraySetterHelper makes the Cell children match the given array, adding or removing elements
     * as needed and copying each entry into place.
     */
    public void setCellArray(CellDocument.Cell[] cellArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(cellArray, CELL_QNAME);
        }
    }

    /**
     * Copies the given Cell's content into the existing element rather than swapping the node, so
     * the element keeps its position. An index with no Cell throws before anything changes.
     */
    public void setCellArray(int i, CellDocument.Cell cell) {
        synchronized (monitor()) {
            check_orphaned();
            CellDocument.Cell target = null;
            target = (CellDocument.Cell)get_store().find_element_user(CELL_QNAME, i);
            if (target == null) {
            	throw new IndexOutOfBoundsException();
            }
            target.set(cell);
        }
    }

    /**
     * Creates an empty Cell at position i and shifts later Cells up by one: with Cells A and B,
     * insertNewCell(1) yields A, new, B. The returned object is the live new element, ready to
     * fill.
     */
    public CellDocument.Cell insertNewCell(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CellDocument.Cell target = null;
            target = (CellDocument.Cell)get_store().insert_element_user(CELL_QNAME, i);
            return target;
        }
    }

    /**
     * Appends an empty Cell after the last one, so right afterwards its index is sizeOfCellArray()
     * minus one.
     */
    public CellDocument.Cell addNewCell() {
        synchronized (monitor()) {
            check_orphaned();
            CellDocument.Cell target = null;
            target = (CellDocument.Cell)get_store().add_element_user(CELL_QNAME);
            return target;
        }
    }


    /**
     * Removes the i-th Cell, and later Cells move down one position, so any index saved before the
     * call may now point at a different Cell.
     */
    public void removeCell(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(CELL_QNAME, i);
        }
    }


    /**
     * A missing attribute yields null rather than an empty string, so callers can tell missing
     * from blank.
     */
    public String getId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ID_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }


    /**
     * Returns the typed XmlID view, or null when the attribute is absent. Unlike setId, it never
     * creates the attribute.
     */
    public XmlID xgetId() {
        synchronized (monitor()) {
            check_orphaned();
            XmlID target = null;
            target = (XmlID)get_store().find_attribute_user(ID_QNAME);
            return target;
        }
    }

    /**
     * Find-or-create: the attribute is added on first use and overwritten afterwards, so repeated
     * calls never duplicate it. This class has no isSet or unset method for id, so once written it
     * stays present through this API.
     */
    public void setId(String id) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ID_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(ID_QNAME);
            }
            target.setStringValue(id);
        }
    }


    /**
     * Uses the same find-or-create step as setId, but copies the typed value with set instead of
     * converting from a String.
     */
    public void xsetId(XmlID id) {
        synchronized (monitor()) {
            check_orphaned();
            XmlID target = null;
            target = (XmlID)get_store().find_attribute_user(ID_QNAME);
            if (target == null) {
                target = (XmlID)get_store().add_attribute_user(ID_QNAME);
            }
            target.set(id);
        }
    }


    public String getStyleClass() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(STYLECLASS_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }


    /**
     * Returns null when the attribute is absent and, like the other x-getters, never adds it.
     */
    public XmlNCName xgetStyleClass() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName)get_store().find_attribute_user(STYLECLASS_QNAME);
            return target;
        }
    }


    /**
     * Tests presence only, so an attribute that is present with an empty value still counts as
     * set.
     */
    public boolean isSetStyleClass() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(STYLECLASS_QNAME) != null;
        }
    }

    /**
     * Uses the same find-or-create pattern as setId. Call unsetStyleClass to remove the attribute,
     * since setting an empty string leaves it present.
     */
    public void setStyleClass(String styleClass) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(STYLECLASS_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(STYLECLASS_QNAME);
            }
            target.setStringValue(styleClass);
        }
    }


    public void xsetStyleClass(XmlNCName styleClass) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName)get_store().find_attribute_user(STYLECLASS_QNAME);
            if (target == null) {
                target = (XmlNCName)get_store().add_attribute_user(STYLECLASS_QNAME);
            }
            target.set(styleClass);
        }
    }


    /**
     * After this call getStyleClass returns null and isSetStyleClass returns false.
     */
    public void unsetStyleClass() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(STYLECLASS_QNAME);
        }
    }


    /**
     * Works like getStyleClass but for the binding attribute, returning null when it is missing.
     */
    public String getBinding() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BINDING_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }


    public XmlToken xgetBinding() {
        synchronized (monitor()) {
            check_orphaned();
            XmlToken target = null;
            target = (XmlToken)get_store().find_attribute_user(BINDING_QNAME);
            return target;
        }
    }


    /**
     * Tests presence only, independent of the attribute's value.
     */
    public boolean isSetBinding() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(BINDING_QNAME) != null;
        }
    }

    /**
     * Finds or creates the binding attribute, then stores the String converted through
     * SimpleValue.
     */
    public void setBinding(String binding) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BINDING_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(BINDING_QNAME);
            }
            target.setStringValue(binding);
        }
    }


    /**
     * Finds or creates the attribute, then copies the typed XmlToken value into it.
     */
    public void xsetBinding(XmlToken binding) {
        synchronized (monitor()) {
            check_orphaned();
            XmlToken target = null;
            target = (XmlToken)get_store().find_attribute_user(BINDING_QNAME);
            if (target == null) {
                target = (XmlToken)get_store().add_attribute_user(BINDING_QNAME);
            }
            target.set(binding);
        }
    }


    /**
     * Removes binding so that isSetBinding returns false afterwards.
     */
    public void unsetBinding() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(BINDING_QNAME);
        }
    }

}
