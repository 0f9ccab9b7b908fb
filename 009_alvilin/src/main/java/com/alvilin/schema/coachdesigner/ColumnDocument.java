/*
 * Declares the typed XMLBeans view of a document whose root is a column element, plus the column
 * element type. A column holds an ordered, repeatable list of control children and an optional
 * width value. Both interfaces resolve their static SchemaType once, during interface
 * initialization. The lookup uses a class loader obtained from a Class object cached in
 * ColumnDocumentClassHelper. The nested factories hand those types to the context type loader to
 * create or parse instances. A caller parses or creates the document, reaches the column through
 * getColumn or addNewColumn, then edits its controls by index and its width through the plain or
 * typed accessors.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ColumnDocument extends XmlObject {
    /**
     * Initialized on first use of the interface. The helper's cached Class, loaded by name if
     * still null, supplies the class loader that finds the named type system, and resolveHandle
     * picks the document type from it. A missing class ends initialization with
     * NoClassDefFoundError.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (ColumnDocumentClassHelper.columnDocumentClass == null
                    ? (ColumnDocumentClassHelper.columnDocumentClass = ColumnDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ColumnDocument"))
                    : ColumnDocumentClassHelper.columnDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
    ).resolveHandle("column87dddoctype");

    /**
     * On an empty document from Factory.newInstance there is no column until setColumn or
     * addNewColumn adds one.
     */
    Column getColumn();

    void setColumn(Column column);

    Column addNewColumn();

    public static interface Column extends XmlObject {
        /**
         * Kept in a separate helper field from the document's Class, but resolved from the same
         * type system name.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (ColumnDocumentClassHelper.columnColumnClass == null
                        ? (ColumnDocumentClassHelper.columnColumnClass = ColumnDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ColumnDocument$Column"))
                        : ColumnDocumentClassHelper.columnColumnClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
        ).resolveHandle("column636felemtype");

        /**
         * Returns every control in document order; the result may be empty when the column has no
         * controls.
         */
        ControlDocument.Control[] getControlArray();

        /**
         * Valid indices run from 0 to sizeOfControlArray() minus 1.
         */
        ControlDocument.Control getControlArray(int i);

        int sizeOfControlArray();

        /**
         * Replaces the whole list of controls with the given array, in its order.
         */
        void setControlArray(ControlDocument.Control[] controlArray);

        void setControlArray(int i, ControlDocument.Control control);

        /**
         * Inserts an empty control at index i and shifts later ones up. With three controls,
         * insertNewControl(1) puts the new one at index 1 and the old index 1 moves to 2.
         */
        ControlDocument.Control insertNewControl(int i);

        /**
         * Appends an empty control after the last one and returns it for filling in.
         */
        ControlDocument.Control addNewControl();

        /**
         * Removes the control at index i; later controls shift down by one, so indices held from
         * before the call no longer match.
         */
        void removeControl(int i);

        /**
         * Returns the width as a plain Java string.
         */
        String getWidth();

        /**
         * Returns the width as an XmlNormalizedString. Under the XML Schema normalizedString type,
         * tabs, line feeds and carriage returns are replaced by spaces.
         */
        XmlNormalizedString xgetWidth();

        /**
         * Width is optional: isSetWidth reports its presence and unsetWidth removes it, so callers
         * can test before reading.
         */
        boolean isSetWidth();

        void setWidth(String str);

        void xsetWidth(XmlNormalizedString xmlNormalizedString);

        void unsetWidth();

        /**
         * Only builds empty columns; controls and width are added afterwards through the Column
         * methods.
         */
        public static final class Factory {
            public static Column newInstance() {
                return (Column) XmlBeans.getContextTypeLoader().newInstance(Column.type, null);
            }

            public static Column newInstance(XmlOptions options) {
                return (Column) XmlBeans.getContextTypeLoader().newInstance(Column.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * Every method passes the document type to the context type loader and casts the result to
     * ColumnDocument. The forms without options pass null, which selects default XmlOptions.
     */
    public static final class Factory {
        public static ColumnDocument newInstance() {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static ColumnDocument newInstance(XmlOptions options) {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Input that is not well-formed, or that cannot be read as this type, raises XmlException.
         * The file, URL, stream and reader forms can also throw IOException.
         */
        public static ColumnDocument parse(String xmlAsString) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static ColumnDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        public static ColumnDocument parse(File file) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static ColumnDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static ColumnDocument parse(URL u) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static ColumnDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static ColumnDocument parse(InputStream is) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static ColumnDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static ColumnDocument parse(Reader r) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static ColumnDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static ColumnDocument parse(XMLStreamReader sr) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static ColumnDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static ColumnDocument parse(Node node) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static ColumnDocument parse(Node node, XmlOptions options) throws XmlException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static ColumnDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static ColumnDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ColumnDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Wraps the stream so that events read through it are checked against the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor leaves the factory as a holder of static methods only.
         */
        private Factory() {
        }
    }
}
