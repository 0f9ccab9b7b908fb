/*
 * Declares the typed XMLBeans view of a document whose root is a cell element, together with the
 * cell element type, which holds at most one optional control child. Each interface has a static
 * SchemaType. It is resolved once, when the interface is initialized, from a compiled type system
 * located through that interface's class loader. Each nested Factory hands its type to the context
 * type loader to create or parse instances. Callers get a document from Factory.parse or
 * Factory.newInstance, reach the cell through getCell or addNewCell, and reach its control through
 * the Cell accessors.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface CellDocument extends XmlObject {
    /**
     * Computed during interface initialization. The helper's cached Class is loaded by name on
     * first use, and its class loader is used to find the named type system. resolveHandle then
     * picks this document type out of that system. If the class cannot be found, initialization
     * fails with a NoClassDefFoundError whose cause is the ClassNotFoundException.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (CellDocumentClassHelper.cellDocumentClass == null
                    ? (CellDocumentClassHelper.cellDocumentClass = CellDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.CellDocument"))
                    : CellDocumentClassHelper.cellDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
    ).resolveHandle("cell8111doctype");

    /**
     * On a document built empty by Factory.newInstance there is no cell yet; setCell or addNewCell
     * puts one in place.
     */
    Cell getCell();

    void setCell(Cell cell);

    /**
     * Creates an empty cell as the document's root and returns it so the caller can fill it in.
     */
    Cell addNewCell();

    public static interface Cell extends XmlObject {
        /**
         * Uses the same lazy lookup as the document type but caches a separate helper field, so
         * the two Class values never overwrite each other.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (CellDocumentClassHelper.cellDocumentCellClass == null
                        ? (CellDocumentClassHelper.cellDocumentCellClass = CellDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.CellDocument$Cell"))
                        : CellDocumentClassHelper.cellDocumentCellClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
        ).resolveHandle("cell892felemtype");

        ControlDocument.Control getControl();

        /**
         * The control child is optional. isSetControl reports whether it is present and
         * unsetControl removes it, so callers can test for it before calling getControl.
         */
        boolean isSetControl();

        void setControl(ControlDocument.Control control);

        ControlDocument.Control addNewControl();

        void unsetControl();

        /**
         * Offers only newInstance and no parse methods, so a standalone Cell starts empty and is
         * filled through its setters.
         */
        public static final class Factory {
            public static Cell newInstance() {
                return (Cell) XmlBeans.getContextTypeLoader().newInstance(Cell.type, null);
            }

            public static Cell newInstance(XmlOptions options) {
                return (Cell) XmlBeans.getContextTypeLoader().newInstance(Cell.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * Every method passes the document type to the context type loader, so results are typed as
     * CellDocument. The overloads without options pass null, which selects default XmlOptions.
     */
    public static final class Factory {
        public static CellDocument newInstance() {
            return (CellDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static CellDocument newInstance(XmlOptions options) {
            return (CellDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Input the loader cannot read as this type surfaces as XmlException. The File, URL,
         * InputStream and Reader forms can also throw IOException while reading.
         */
        public static CellDocument parse(String xmlAsString) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static CellDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        public static CellDocument parse(File file) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static CellDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static CellDocument parse(URL u) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static CellDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static CellDocument parse(InputStream is) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static CellDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static CellDocument parse(Reader r) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static CellDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static CellDocument parse(XMLStreamReader sr) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static CellDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static CellDocument parse(Node node) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static CellDocument parse(Node node, XmlOptions options) throws XmlException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static CellDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static CellDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (CellDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Wraps the given stream so that events read through it are checked against the document
         * type.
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
