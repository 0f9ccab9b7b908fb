/*
 * Maps an XML document whose root child is a Table element onto typed Java accessors, with all
 * data held in the XMLBeans store rather than in Java fields. The outer document class only
 * reaches that root child, while the nested TableImpl reads and writes the table's own child
 * elements and attributes on top of what LabeledControlTypeImpl already supplies. Each accessor
 * takes the same path: lock monitor(), call check_orphaned(), then find or create the node by its
 * qualified name through get_store(). Setters reuse the first matching node and append only when
 * none exists, whereas addNew methods always append, so the mix of calls decides how many sibling
 * elements end up in the XML.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.AjaxDocument;
import com.alvilin.schema.coachdesigner.BasedOnDocument;
import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.SqlDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML document.
 * This is a document type whose content model is a subtype of xml type "Table".
 *
 * This is a complex type.
 */
public class TableDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements TableDocument {

    /**
     * Hands the schema type to the XMLBeans base class and keeps no state of its own, since every
     * value lives in the store reached via get_store().
     */
    public TableDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace and local part must match the XML exactly, or find_element_user will not see the
     * element and getTable reports it as missing.
     */
    private static final QName TABLE = new QName("http://alvilin.com/schema/coachdesigner", "Table");

    /**
     * Gets the "Table" element
     */
    @Override
    public Table getTable() {
        // Every accessor locks monitor(), the lock XMLBeans shares across a tree, so a read here
        // cannot interleave with a write made through another object of the same document.
        synchronized (monitor()) {
            // check_orphaned() stops the call when this object no longer belongs to a live tree,
            // for instance after its element was removed, instead of working on detached content.
            check_orphaned();
            Table target = null;
            // Index 0 picks the first Table child, so if addNewTable was called twice the later
            // sibling is never returned here.
            target = (Table)get_store().find_element_user(TABLE, 0);
            // A missing element yields null, not an empty Table, so callers must check for null or
            // create one with setTable or addNewTable first.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Table" element
     */
    @Override
    public void setTable(final Table table) {
        synchronized (monitor()) {
            check_orphaned();
            Table target = null;
            // Looking up the existing Table first makes repeated calls overwrite one element
            // instead of stacking new ones.
            target = (Table)get_store().find_element_user(TABLE, 0);
            if (target == null) {
                // Only an empty document gets a new child here: the first call creates exactly one
                // Table, and any later call still leaves one.
                target = (Table)get_store().add_element_user(TABLE);
            }
            // set() copies the argument's content into the node owned by this tree rather than
            // attaching the argument object itself.
            target.set(table);
        }
    }

    /**
     * Appends and returns a new empty "Table" element
     */
    @Override
    public Table addNewTable() {
        synchronized (monitor()) {
            check_orphaned();
            Table target = null;
            // Unlike setTable this always appends, so on a document that already holds a Table the
            // result is a second Table element while getTable keeps returning the first.
            target = (Table)get_store().add_element_user(TABLE);
            return target;
        }
    }
    /**
     * An XML Table(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class TableImpl extends com.alvilin.schema.coachdesigner.impl.LabeledControlTypeImpl implements Table {

        /**
         * The table's extra elements and attributes are reached only through the names declared
         * below; the object itself stores nothing.
         */
        public TableImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Each accessor pair looks up only its own qualified name, so elements and attributes
         * under other names are left untouched by these methods.
         */
        private static final QName SQL = new QName("http://alvilin.com/schema/coachdesigner", "Sql");
        private static final QName AJAX = new QName("http://alvilin.com/schema/coachdesigner", "Ajax");
        private static final QName BASEDON = new QName("http://alvilin.com/schema/coachdesigner", "BasedOn");
        private static final QName DATAROW = new QName("http://alvilin.com/schema/coachdesigner", "DataRow");
        private static final QName FOOTER = new QName("http://alvilin.com/schema/coachdesigner", "Footer");
        /**
         * Attribute names share the element namespace, and find_attribute_user matches the full
         * QName, so a mismatch in either part makes the attribute read as absent.
         */
        private static final QName PAGING = new QName("http://alvilin.com/schema/coachdesigner", "paging");
        private static final QName SELECTIONTYPE = new QName("http://alvilin.com/schema/coachdesigner", "selectionType");
        private static final QName SHOWSELECTIONCONTROL = new QName("http://alvilin.com/schema/coachdesigner", "showSelectionControl");
        private static final QName SHOWADDCONTROL = new QName("http://alvilin.com/schema/coachdesigner", "showAddControl");
        private static final QName SHOWDELETECONTROL = new QName("http://alvilin.com/schema/coachdesigner", "showDeleteControl");
        private static final QName SHOWEDITCONTROL = new QName("http://alvilin.com/schema/coachdesigner", "showEditControl");

        /**
         * Gets the "Sql" element
         */
        @Override
        public SqlDocument.Sql getSql() {
            // Returns the first Sql child, or null when the table has none.
            synchronized (monitor()) {
                check_orphaned();
                SqlDocument.Sql target = null;
                // Sql has no isSet or unset method here, so its presence can only be tested by
                // comparing this result with null.
                target = (SqlDocument.Sql)get_store().find_element_user(SQL, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "Sql" element
         */
        @Override
        public void setSql(final SqlDocument.Sql sql) {
            synchronized (monitor()) {
                check_orphaned();
                SqlDocument.Sql target = null;
                target = (SqlDocument.Sql)get_store().find_element_user(SQL, 0);
                if (target == null) {
                    // The Sql element is created on first use; afterwards the same node is reused
                    // and only its content replaced.
                    target = (SqlDocument.Sql)get_store().add_element_user(SQL);
                }
                target.set(sql);
            }
        }

        /**
         * Appends and returns a new empty "Sql" element
         */
        @Override
        public SqlDocument.Sql addNewSql() {
            synchronized (monitor()) {
                check_orphaned();
                SqlDocument.Sql target = null;
                // Appends even when an Sql child already exists; the returned node starts empty
                // and is filled through its own setters.
                target = (SqlDocument.Sql)get_store().add_element_user(SQL);
                return target;
            }
        }

        /**
         * Gets the "Ajax" element
         */
        @Override
        public AjaxDocument.Ajax getAjax() {
            synchronized (monitor()) {
                check_orphaned();
                AjaxDocument.Ajax target = null;
                // Only the first Ajax child is read, and this class offers no way to remove it
                // once added.
                target = (AjaxDocument.Ajax)get_store().find_element_user(AJAX, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "Ajax" element
         */
        @Override
        public void setAjax(final AjaxDocument.Ajax ajax) {
            synchronized (monitor()) {
                check_orphaned();
                AjaxDocument.Ajax target = null;
                target = (AjaxDocument.Ajax)get_store().find_element_user(AJAX, 0);
                if (target == null) {
                    // Creates the Ajax node only when absent, so repeated setAjax calls keep a
                    // single element.
                    target = (AjaxDocument.Ajax)get_store().add_element_user(AJAX);
                }
                target.set(ajax);
            }
        }

        /**
         * Appends and returns a new empty "Ajax" element
         */
        @Override
        public AjaxDocument.Ajax addNewAjax() {
            synchronized (monitor()) {
                check_orphaned();
                AjaxDocument.Ajax target = null;
                // Always adds a new Ajax sibling; getAjax will still report the first one.
                target = (AjaxDocument.Ajax)get_store().add_element_user(AJAX);
                return target;
            }
        }

        /**
         * Gets the "BasedOn" element
         */
        @Override
        public BasedOnDocument.BasedOn getBasedOn() {
            synchronized (monitor()) {
                check_orphaned();
                BasedOnDocument.BasedOn target = null;
                // Null here means the table has no BasedOn child.
                target = (BasedOnDocument.BasedOn)get_store().find_element_user(BASEDON, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "BasedOn" element
         */
        @Override
        public void setBasedOn(final BasedOnDocument.BasedOn basedOn) {
            synchronized (monitor()) {
                check_orphaned();
                BasedOnDocument.BasedOn target = null;
                target = (BasedOnDocument.BasedOn)get_store().find_element_user(BASEDON, 0);
                if (target == null) {
                    // First call adds the BasedOn element, later calls overwrite its content in
                    // place.
                    target = (BasedOnDocument.BasedOn)get_store().add_element_user(BASEDON);
                }
                target.set(basedOn);
            }
        }

        /**
         * Appends and returns a new empty "BasedOn" element
         */
        @Override
        public BasedOnDocument.BasedOn addNewBasedOn() {
            synchronized (monitor()) {
                check_orphaned();
                BasedOnDocument.BasedOn target = null;
                // Appends unconditionally, so calling this after setBasedOn leaves two BasedOn
                // elements.
                target = (BasedOnDocument.BasedOn)get_store().add_element_user(BASEDON);
                return target;
            }
        }

        /**
         * Gets the "DataRow" element
         */
        @Override
        public CellContainer getDataRow() {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                // DataRow and Footer share the CellContainer type but are kept apart by their
                // element names.
                target = (CellContainer)get_store().find_element_user(DATAROW, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "DataRow" element
         */
        @Override
        public void setDataRow(final CellContainer dataRow) {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                target = (CellContainer)get_store().find_element_user(DATAROW, 0);
                if (target == null) {
                    // Only an absent DataRow is created here; an existing one receives the new
                    // content.
                    target = (CellContainer)get_store().add_element_user(DATAROW);
                }
                // Because set() copies content into the stored node, passing one CellContainer to
                // both setDataRow and setFooter leaves two independent elements.
                target.set(dataRow);
            }
        }

        /**
         * Appends and returns a new empty "DataRow" element
         */
        @Override
        public CellContainer addNewDataRow() {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                // Returns a fresh, empty DataRow appended after any existing one.
                target = (CellContainer)get_store().add_element_user(DATAROW);
                return target;
            }
        }

        /**
         * Gets the "Footer" element
         */
        @Override
        public CellContainer getFooter() {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                // Returns the first Footer or null; isSetFooter gives the same answer as a
                // boolean.
                target = (CellContainer)get_store().find_element_user(FOOTER, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Footer" element
         */
        @Override
        public boolean isSetFooter() {
            synchronized (monitor()) {
                check_orphaned();
                // count_elements counts every Footer child, so this is true for one or more and
                // false only when none exist.
                return get_store().count_elements(FOOTER) != 0;
            }
        }

        /**
         * Sets the "Footer" element
         */
        @Override
        public void setFooter(final CellContainer footer) {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                target = (CellContainer)get_store().find_element_user(FOOTER, 0);
                if (target == null) {
                    // Adds a Footer only when none exists, so this never raises the Footer count
                    // above one on its own.
                    target = (CellContainer)get_store().add_element_user(FOOTER);
                }
                target.set(footer);
            }
        }

        /**
         * Appends and returns a new empty "Footer" element
         */
        @Override
        public CellContainer addNewFooter() {
            synchronized (monitor()) {
                check_orphaned();
                CellContainer target = null;
                // Always appends, which is the only way here to end up with more than one Footer.
                target = (CellContainer)get_store().add_element_user(FOOTER);
                return target;
            }
        }

        /**
         * Unsets the "Footer" element
         */
        @Override
        public void unsetFooter() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first Footer, at index 0, is removed; if addNewFooter had made two, one
                // remains and isSetFooter stays true.
                get_store().remove_element(FOOTER, 0);
            }
        }

        /**
         * Gets the "paging" attribute
         */
        @Override
        public boolean getPaging() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The lookup returns the attribute node itself, or null when the element carries
                // no paging attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PAGING);
                // An absent attribute reads as false without consulting a schema default, unlike
                // the showXxx getters below, so false can mean either an explicit false or no
                // attribute; isSetPaging tells the two apart.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "paging" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlBoolean xgetPaging() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Returns null when the attribute is absent, since no default value is looked up
                // for paging.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(PAGING);
                return target;
            }
        }

        /**
         * True if has "paging" attribute
         */
        @Override
        public boolean isSetPaging() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests only the document, which is the reliable way to distinguish a missing
                // paging attribute from one set to false.
                return get_store().find_attribute_user(PAGING) != null;
            }
        }

        /**
         * Sets the "paging" attribute
         */
        @Override
        public void setPaging(final boolean paging) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PAGING);
                if (target == null) {
                    // An element holds at most one attribute of a given name, so this creates it
                    // on the first call and later calls overwrite that single value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PAGING);
                }
                // Example: setPaging(true) on a table without the attribute adds paging, after
                // which getPaging and isSetPaging both return true.
                target.setBooleanValue(paging);
            }
        }

        /**
         * Sets (as xml) the "paging" attribute
         */
        @Override
        public void xsetPaging(final org.apache.xmlbeans.XmlBoolean paging) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(PAGING);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(PAGING);
                }
                // Copies the value of a typed XmlBoolean, letting a caller move a value between
                // documents without converting it to a Java boolean first.
                target.set(paging);
            }
        }

        /**
         * Unsets the "paging" attribute
         */
        @Override
        public void unsetPaging() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getPaging reports false again and xgetPaging returns null.
                get_store().remove_attribute(PAGING);
            }
        }

        /**
         * Gets the "selectionType" attribute
         */
        @Override
        public SelectionType.Enum getSelectionType() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns null when the attribute is absent, with no default applied.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SELECTIONTYPE);
                if (target == null) {
                    return null;
                }
                // getEnumValue maps the stored string to a SelectionType.Enum constant, and the
                // cast relies on the attribute's schema type being SelectionType.
                return (SelectionType.Enum)target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "selectionType" attribute
         */
        @Override
        public SelectionType xgetSelectionType() {
            synchronized (monitor()) {
                check_orphaned();
                SelectionType target = null;
                // Gives the attribute's schema-typed holder, or null when the attribute is
                // missing.
                target = (SelectionType)get_store().find_attribute_user(SELECTIONTYPE);
                return target;
            }
        }

        /**
         * Sets the "selectionType" attribute
         */
        @Override
        public void setSelectionType(final SelectionType.Enum selectionType) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SELECTIONTYPE);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SELECTIONTYPE);
                }
                // setEnumValue stores the constant's string form; selectionType has no isSet or
                // unset method here, so once added it can be changed but not removed through this
                // class.
                target.setEnumValue(selectionType);
            }
        }

        /**
         * Sets (as xml) the "selectionType" attribute
         */
        @Override
        public void xsetSelectionType(final SelectionType selectionType) {
            synchronized (monitor()) {
                check_orphaned();
                SelectionType target = null;
                target = (SelectionType)get_store().find_attribute_user(SELECTIONTYPE);
                if (target == null) {
                    target = (SelectionType)get_store().add_attribute_user(SELECTIONTYPE);
                }
                // Copies the holder's value into the attribute, creating the attribute first if it
                // was absent.
                target.set(selectionType);
            }
        }

        /**
         * An XML selectionType(@http://alvilin.com/schema/coachdesigner).
         *
         * This is an atomic type that is a restriction of com.alvilin.schema.coachdesigner.TableDocument$Table$SelectionType.
         */
        public static class SelectionTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements SelectionType {

            /**
             * Holds the selectionType value as one of a fixed set of strings so getEnumValue can
             * return enum constants; the public constructor passes false for the base class flag,
             * while the protected one lets a subtype choose it.
             */
            public SelectionTypeImpl(SchemaType sType) {
                super(sType, false);
            }

            protected SelectionTypeImpl(SchemaType sType, boolean b) {
                super(sType, b);
            }

        }

        /**
         * Gets the "showSelectionControl" attribute
         */
        @Override
        public boolean getShowSelectionControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // First looks in the document, then in the schema through
                // get_default_attribute_value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWSELECTIONCONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(SHOWSELECTIONCONTROL);
                }
                // Returns false only when neither the document nor the schema supplies a value;
                // for example, with no attribute and a schema default of true this returns true
                // while isSetShowSelectionControl returns false.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "showSelectionControl" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlBoolean xgetShowSelectionControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWSELECTIONCONTROL);
                if (target == null) {
                    // With the attribute absent this returns the schema default's holder, so a
                    // non-null result does not prove the attribute is present, and it is null only
                    // when no default is declared.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(SHOWSELECTIONCONTROL);
                }
                return target;
            }
        }

        /**
         * True if has "showSelectionControl" attribute
         */
        @Override
        public boolean isSetShowSelectionControl() {
            synchronized (monitor()) {
                check_orphaned();
                // Checks the document alone and ignores schema defaults, which is why it can
                // disagree with what the getter reports.
                return get_store().find_attribute_user(SHOWSELECTIONCONTROL) != null;
            }
        }

        /**
         * Sets the "showSelectionControl" attribute
         */
        @Override
        public void setShowSelectionControl(final boolean showSelectionControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWSELECTIONCONTROL);
                if (target == null) {
                    // Setting the value explicitly, even to the same value as the schema default,
                    // makes isSetShowSelectionControl return true from then on.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SHOWSELECTIONCONTROL);
                }
                target.setBooleanValue(showSelectionControl);
            }
        }

        /**
         * Sets (as xml) the "showSelectionControl" attribute
         */
        @Override
        public void xsetShowSelectionControl(final org.apache.xmlbeans.XmlBoolean showSelectionControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWSELECTIONCONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(SHOWSELECTIONCONTROL);
                }
                // Copies the typed value into the attribute, creating it first when missing.
                target.set(showSelectionControl);
            }
        }

        /**
         * Unsets the "showSelectionControl" attribute
         */
        @Override
        public void unsetShowSelectionControl() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal the getters fall back to the schema default instead of false.
                get_store().remove_attribute(SHOWSELECTIONCONTROL);
            }
        }

        /**
         * Gets the "showAddControl" attribute
         */
        @Override
        public boolean getShowAddControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same lookup order as the selection control: document value, then schema default,
                // then false.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWADDCONTROL);
                if (target == null) {
                    // get_default_attribute_value reads the default declared for showAddControl in
                    // the schema, if any.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(SHOWADDCONTROL);
                }
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "showAddControl" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlBoolean xgetShowAddControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWADDCONTROL);
                // Falls back to the default's holder, so the result can be non-null even when the
                // document has no showAddControl attribute.
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(SHOWADDCONTROL);
                }
                return target;
            }
        }

        /**
         * True if has "showAddControl" attribute
         */
        @Override
        public boolean isSetShowAddControl() {
            synchronized (monitor()) {
                check_orphaned();
                // True only for an attribute actually present in the document, regardless of any
                // schema default.
                return get_store().find_attribute_user(SHOWADDCONTROL) != null;
            }
        }

        /**
         * Sets the "showAddControl" attribute
         */
        @Override
        public void setShowAddControl(final boolean showAddControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWADDCONTROL);
                if (target == null) {
                    // Adds the attribute the first time a value is set; later calls reuse it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SHOWADDCONTROL);
                }
                target.setBooleanValue(showAddControl);
            }
        }

        /**
         * Sets (as xml) the "showAddControl" attribute
         */
        @Override
        public void xsetShowAddControl(final org.apache.xmlbeans.XmlBoolean showAddControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWADDCONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(SHOWADDCONTROL);
                }
                // Copies the XmlBoolean's value into the single showAddControl attribute.
                target.set(showAddControl);
            }
        }

        /**
         * Unsets the "showAddControl" attribute
         */
        @Override
        public void unsetShowAddControl() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing the attribute makes the getter report the schema default again.
                get_store().remove_attribute(SHOWADDCONTROL);
            }
        }

        /**
         * Gets the "showDeleteControl" attribute
         */
        @Override
        public boolean getShowDeleteControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the document value first, then the schema default for
                // showDeleteControl.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWDELETECONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(SHOWDELETECONTROL);
                }
                // Falls back to false only when the schema declares no default either.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "showDeleteControl" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlBoolean xgetShowDeleteControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWDELETECONTROL);
                if (target == null) {
                    // May return the default's holder, so isSetShowDeleteControl is needed to tell
                    // whether the attribute is really present.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(SHOWDELETECONTROL);
                }
                return target;
            }
        }

        /**
         * True if has "showDeleteControl" attribute
         */
        @Override
        public boolean isSetShowDeleteControl() {
            synchronized (monitor()) {
                check_orphaned();
                // Ignores schema defaults and tests presence in the document only.
                return get_store().find_attribute_user(SHOWDELETECONTROL) != null;
            }
        }

        /**
         * Sets the "showDeleteControl" attribute
         */
        @Override
        public void setShowDeleteControl(final boolean showDeleteControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWDELETECONTROL);
                if (target == null) {
                    // First call creates the attribute; a later call only overwrites its value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SHOWDELETECONTROL);
                }
                target.setBooleanValue(showDeleteControl);
            }
        }

        /**
         * Sets (as xml) the "showDeleteControl" attribute
         */
        @Override
        public void xsetShowDeleteControl(final org.apache.xmlbeans.XmlBoolean showDeleteControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWDELETECONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(SHOWDELETECONTROL);
                }
                // Copies the holder's value rather than attaching the holder to this element.
                target.set(showDeleteControl);
            }
        }

        /**
         * Unsets the "showDeleteControl" attribute
         */
        @Override
        public void unsetShowDeleteControl() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getShowDeleteControl returns the schema default, or false if none
                // is declared.
                get_store().remove_attribute(SHOWDELETECONTROL);
            }
        }

        /**
         * Gets the "showEditControl" attribute
         */
        @Override
        public boolean getShowEditControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the document attribute first, then the schema default for showEditControl.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWEDITCONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(SHOWEDITCONTROL);
                }
                // Reached only when both the document and the schema supply nothing, in which case
                // the answer is false.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "showEditControl" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlBoolean xgetShowEditControl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWEDITCONTROL);
                if (target == null) {
                    // Returns the default's holder when the attribute is missing, and null only
                    // when no default is declared.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(SHOWEDITCONTROL);
                }
                return target;
            }
        }

        /**
         * True if has "showEditControl" attribute
         */
        @Override
        public boolean isSetShowEditControl() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence in the document only; schema defaults do not count.
                return get_store().find_attribute_user(SHOWEDITCONTROL) != null;
            }
        }

        /**
         * Sets the "showEditControl" attribute
         */
        @Override
        public void setShowEditControl(final boolean showEditControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SHOWEDITCONTROL);
                if (target == null) {
                    // Adds the attribute on the first set, so isSetShowEditControl becomes true
                    // even if the value equals the default.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SHOWEDITCONTROL);
                }
                target.setBooleanValue(showEditControl);
            }
        }

        /**
         * Sets (as xml) the "showEditControl" attribute
         */
        @Override
        public void xsetShowEditControl(final org.apache.xmlbeans.XmlBoolean showEditControl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(SHOWEDITCONTROL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(SHOWEDITCONTROL);
                }
                // Copies the typed value into the existing or newly created attribute.
                target.set(showEditControl);
            }
        }

        /**
         * Unsets the "showEditControl" attribute
         */
        @Override
        public void unsetShowEditControl() {
            synchronized (monitor()) {
                check_orphaned();
                // The getter then reports the schema default again rather than the removed value.
                get_store().remove_attribute(SHOWEDITCONTROL);
            }
        }
    }

}
