package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Suppresses raw-type and unchecked warnings raised by the untyped Class fields in
 * TableDocumentClasses and by the casts from the context type loader.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public interface TableDocument extends XmlObject {
    // Resolved once, when the interface is first initialized. The class loader of this interface
    // locates the compiled type system, and the handle picks this document type out of it. If the
    // lookup fails, initialization fails and every use of TableDocument fails with it.
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (TableDocumentClasses.tableDocumentClass == null
                    ? (TableDocumentClasses.tableDocumentClass = TableDocumentClasses.classForName("com.alvilin.schema.coachdesigner.TableDocument"))
                    : TableDocumentClasses.tableDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("table02f7doctype");

    /**
     * Gets the "table" element
     */
    TableDocument.Table getTable();

    /**
     * Sets the "table" element
     */
    void setTable(TableDocument.Table table);

    /**
     * Appends and returns a new empty "table" element
     */
    TableDocument.Table addNewTable();

    // The element type behind the "table" element. It inherits the labeled-control members and
    // adds the sql, ajax, basedOn, dataRow and optional footer children, plus the selection and
    // control attributes. Only footer and some of the attributes can be unset.
    public interface Table extends com.alvilin.schema.coachdesigner.LabeledControlType
    {
        /**
         * Resolved the same way as TableDocument.type, but through the cached tableClass. The
         * handle must name the element type, not the document type, or instances will not validate
         * as Table.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (TableDocumentClasses.tableClass == null
                        ? (TableDocumentClasses.tableClass = TableDocumentClasses.classForName("com.alvilin.schema.coachdesigner.TableDocument$Table"))
                        : TableDocumentClasses.tableClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("tableba1delemtype");

        /**
         * Gets the "sql" element
         */
        SqlDocument.Sql getSql();

        /**
         * Sets the "sql" element
         */
        void setSql(SqlDocument.Sql sql);

        /**
         * Appends and returns a new empty "sql" element
         */
        SqlDocument.Sql addNewSql();

        /**
         * Gets the "ajax" element
         */
        com.alvilin.schema.coachdesigner.AjaxDocument.Ajax getAjax();

        /**
         * Sets the "ajax" element
         */
        void setAjax(com.alvilin.schema.coachdesigner.AjaxDocument.Ajax ajax);

        /**
         * Appends and returns a new empty "ajax" element
         */
        com.alvilin.schema.coachdesigner.AjaxDocument.Ajax addNewAjax();

        /**
         * Gets the "basedOn" element
         */
        com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn getBasedOn();

        /**
         * Sets the "basedOn" element
         */
        void setBasedOn(com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn basedOn);

        /**
         * Appends and returns a new empty "basedOn" element
         */
        com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn addNewBasedOn();

        /**
         * Gets the "dataRow" element
         */
        CellContainer getDataRow();

        /**
         * Sets the "dataRow" element
         */
        void setDataRow(CellContainer dataRow);

        /**
         * Appends and returns a new empty "dataRow" element
         */
        CellContainer addNewDataRow();

        /**
         * Gets the "footer" element
         */
        CellContainer getFooter();

        /**
         * True if has "footer" element
         */
        boolean isSetFooter();

        /**
         * Sets the "footer" element
         */
        void setFooter(CellContainer footer);

        /**
         * Appends and returns a new empty "footer" element
         */
        CellContainer addNewFooter();

        /**
         * Unsets the "footer" element
         */
        void unsetFooter();

        /**
         * Gets the "paging" attribute
         */
        boolean getPaging();

        /**
         * Gets (as xml) the "paging" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetPaging();

        /**
         * True if has "paging" attribute
         */
        boolean isSetPaging();

        /**
         * Sets the "paging" attribute
         */
        void setPaging(boolean paging);

        /**
         * Sets (as xml) the "paging" attribute
         */
        void xsetPaging(org.apache.xmlbeans.XmlBoolean paging);

        /**
         * Unsets the "paging" attribute
         */
        void unsetPaging();

        /**
         * Gets the "selectionType" attribute
         */
        Table.SelectionType.Enum getSelectionType();

        /**
         * Gets (as xml) the "selectionType" attribute
         */
        TableDocument.Table.SelectionType xgetSelectionType();

        /**
         * Sets the "selectionType" attribute
         */
        void setSelectionType(Table.SelectionType.Enum selectionType);

        /**
         * Sets (as xml) the "selectionType" attribute
         */
        void xsetSelectionType(TableDocument.Table.SelectionType selectionType);

        /**
         * Gets the "showSelectionControl" attribute
         */
        boolean getShowSelectionControl();

        /**
         * Gets (as xml) the "showSelectionControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowSelectionControl();

        /**
         * True if has "showSelectionControl" attribute
         */
        boolean isSetShowSelectionControl();

        /**
         * Sets the "showSelectionControl" attribute
         */
        void setShowSelectionControl(boolean showSelectionControl);

        /**
         * Sets (as xml) the "showSelectionControl" attribute
         */
        void xsetShowSelectionControl(org.apache.xmlbeans.XmlBoolean showSelectionControl);

        /**
         * Unsets the "showSelectionControl" attribute
         */
        void unsetShowSelectionControl();

        /**
         * Gets the "showAddControl" attribute
         */
        boolean getShowAddControl();

        /**
         * Gets (as xml) the "showAddControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowAddControl();

        /**
         * True if has "showAddControl" attribute
         */
        boolean isSetShowAddControl();

        /**
         * Sets the "showAddControl" attribute
         */
        void setShowAddControl(boolean showAddControl);

        /**
         * Sets (as xml) the "showAddControl" attribute
         */
        void xsetShowAddControl(org.apache.xmlbeans.XmlBoolean showAddControl);

        /**
         * Unsets the "showAddControl" attribute
         */
        void unsetShowAddControl();

        /**
         * Gets the "showDeleteControl" attribute
         */
        boolean getShowDeleteControl();

        /**
         * Gets (as xml) the "showDeleteControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowDeleteControl();

        /**
         * True if has "showDeleteControl" attribute
         */
        boolean isSetShowDeleteControl();

        /**
         * Sets the "showDeleteControl" attribute
         */
        void setShowDeleteControl(boolean showDeleteControl);

        /**
         * Sets (as xml) the "showDeleteControl" attribute
         */
        void xsetShowDeleteControl(org.apache.xmlbeans.XmlBoolean showDeleteControl);

        /**
         * Unsets the "showDeleteControl" attribute
         */
        void unsetShowDeleteControl();

        /**
         * Gets the "showEditControl" attribute
         */
        boolean getShowEditControl();

        /**
         * Gets (as xml) the "showEditControl" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShowEditControl();

        /**
         * True if has "showEditControl" attribute
         */
        boolean isSetShowEditControl();

        /**
         * Sets the "showEditControl" attribute
         */
        void setShowEditControl(boolean showEditControl);

        /**
         * Sets (as xml) the "showEditControl" attribute
         */
        void xsetShowEditControl(org.apache.xmlbeans.XmlBoolean showEditControl);

        /**
         * Unsets the "showEditControl" attribute
         */
        void unsetShowEditControl();

        /**
         * The enumerated token type of the "selectionType" attribute.
         */
        public interface SelectionType extends org.apache.xmlbeans.XmlToken
        {
            /**
             * Resolved through the class loader of this nested interface, which is cached
             * separately in selectionTypeClass.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                    (TableDocumentClasses.selectionTypeClass == null
                            ? (TableDocumentClasses.selectionTypeClass = TableDocumentClasses.classForName("com.alvilin.schema.coachdesigner.TableDocument$Table$SelectionType"))
                            : TableDocumentClasses.selectionTypeClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("selectiontype3d7fattrtype");

            /**
             * These lookups run when the interface is initialized and depend on Enum.table already
             * holding the matching strings. If a string is misspelled, the lookup quietly returns
             * null instead of failing.
             */
            static final Enum NONE = Enum.forString("none");
            static final Enum SINGLE = Enum.forString("single");
            static final Enum MULTIPLE = Enum.forString("multiple");

            /**
             * These copy the Enum codes so that callers can use SelectionType.INT_* directly in
             * switch statements. They must stay equal to the values in Enum.
             */
            static final int INT_NONE = SelectionType.Enum.INT_NONE;
            static final int INT_SINGLE = SelectionType.Enum.INT_SINGLE;
            static final int INT_MULTIPLE = SelectionType.Enum.INT_MULTIPLE;

            /**
             * Returns the current token as an enum singleton, so it can be compared with ==
             * against NONE, SINGLE and MULTIPLE.
             */
            StringEnumAbstractBase enumValue();

            /**
             * Accepts any StringEnumAbstractBase, so this signature does not stop a value from
             * another enumeration from being passed in.
             */
            void set(StringEnumAbstractBase value);

            /**
             * Enumeration value class for com.alvilin.schema.coachdesigner.TableDocument$Table$SelectionType.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_NONE
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constant definitions for the
             * list of valid enum values.
             */
            public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static SelectionType.Enum forString(java.lang.String s)
                    { return (SelectionType.Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static SelectionType.Enum forInt(int i)
                    { return (SelectionType.Enum)table.forInt(i); }

                /**
                 * The constructor is private, so the only instances are the three created in
                 * table. This is what keeps == comparison valid.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }

                /**
                 * These codes start at 1 and are consecutive. forInt with 0 or any code outside 1
                 * to 3 returns null.
                 */
                static final int INT_NONE = 1;
                static final int INT_SINGLE = 2;
                static final int INT_MULTIPLE = 3;

                /**
                 * The string and int for each entry must be unique, because forString and forInt
                 * both look values up in this table. Reusing a code or a string would make one
                 * entry unreachable.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("none", INT_NONE),
                        new Enum("single", INT_SINGLE),
                        new Enum("multiple", INT_MULTIPLE),
                    }
                );
                /**
                 * This is fixed so that serialized enum values stay readable as long as the class
                 * shape is unchanged.
                 */
                private static final long serialVersionUID = 1L;
                /**
                 * After deserialization this swaps the new copy for the canonical singleton with
                 * the same int code, so that == still holds.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
            	/**
            	 * Converts obj through the schema type. Whether an unrecognized token is accepted
            	 * is decided by XmlBeans, not by this code.
            	 */
            	public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newValue(Object obj) {
            	  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) type.newValue( obj ); }

            	public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newInstance() {
            	  // Uses the context type loader rather than the loader that resolved type. The
            	  // result is a fresh value that is not attached to any document.
            	  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.type, null ); }

            	public static com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType newInstance(XmlOptions options) {
            	  return (com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.SelectionType.type, options ); }

                private Factory() { } // No instance of this class allowed
            }
        }

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a stand-alone Table fragment. To place it inside a document, use
             * TableDocument.addNewTable or setTable.
             */
            public static com.alvilin.schema.coachdesigner.TableDocument.Table newInstance() {
              return (com.alvilin.schema.coachdesigner.TableDocument.Table) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.type, null ); }

            public static com.alvilin.schema.coachdesigner.TableDocument.Table newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.TableDocument.Table) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.TableDocument.Table.type, options ); }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A document factory for parsing, validating,
     * and building XML instances of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no "table" element yet. Call addNewTable before reading
         * getTable.
         */
        public static TableDocument newInstance() {
          return (TableDocument) XmlBeans.getContextTypeLoader().newInstance( TableDocument.type, null ); }

        public static TableDocument newInstance(XmlOptions options) {
          return (TableDocument) XmlBeans.getContextTypeLoader().newInstance( TableDocument.type, options ); }

        /**
         * Parses the input as this document type. If the content does not match, XmlException is
         * thrown. The options parameter may be null, which is what the single-argument overloads
         * pass.
         */
        public static TableDocument parse(String s) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( s, TableDocument.type, null ); }

        public static TableDocument parse(String s, XmlOptions options) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( s, TableDocument.type, options ); }

        public static TableDocument parse(File file) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( file, TableDocument.type, null ); }

        public static TableDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( file, TableDocument.type, options ); }

        public static TableDocument parse(URL url) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( url, TableDocument.type, null ); }

        public static TableDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( url, TableDocument.type, options ); }

        public static TableDocument parse(InputStream stream) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, null ); }

        public static TableDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, options ); }

        public static TableDocument parse(Reader reader) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, null ); }

        public static TableDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, options ); }

        public static TableDocument parse(XMLStreamReader reader) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, null ); }

        public static TableDocument parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( reader, TableDocument.type, options ); }

        public static TableDocument parse(Node node) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( node, TableDocument.type, null ); }

        public static TableDocument parse(Node node, XmlOptions options) throws XmlException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( node, TableDocument.type, options ); }

        /**
         * This overload uses the older XmlBeans stream API, so it can also throw
         * XMLStreamException.
         */
        public static TableDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, null ); }

        public static TableDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
          return (TableDocument) XmlBeans.getContextTypeLoader().parse( stream, TableDocument.type, options ); }

        /**
         * Wraps the stream so that events are checked against this document type while they are
         * read, instead of producing a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, TableDocument.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, TableDocument.type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}
