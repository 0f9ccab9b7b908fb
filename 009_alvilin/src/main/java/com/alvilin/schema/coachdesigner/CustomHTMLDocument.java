/*
 * Declares the XMLBeans binding for a document holding one CustomHTML element, whose content is a
 * string typed by the nested CustomHTML interface, together with factories for both. The document
 * type and the nested element type are each resolved from the same type system, through separate
 * cached Class fields in CustomHTMLDocumentClassRef. A typical path is to parse or create a
 * document through Factory. The caller then reads the element with getCustomHTML, or creates it
 * with addNewCustomHTML and fills in its string content.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Implementations are supplied by the XmlBeans runtime through Factory and are not written by
 * hand.
 */
public interface CustomHTMLDocument extends XmlObject {
    /**
     * The Class for this interface comes from the classCustomHTMLDocument cache, or is loaded by
     * name and stored there when that field is null. Its loader finds the type system, and the
     * handle selects the document type. A failed load raises NoClassDefFoundError while the
     * interface initializes.
     */
    SchemaType type = ((SchemaType) XmlBeans.typeSystemForClassLoader((CustomHTMLDocumentClassRef.classCustomHTMLDocument == null ? (CustomHTMLDocumentClassRef.classCustomHTMLDocument = CustomHTMLDocumentClassRef.loadClass("com.alvilin.schema.coachdesigner.CustomHTMLDocument")) : CustomHTMLDocumentClassRef.classCustomHTMLDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("customhtml41d7doctype"));

    /**
     * Returns the CustomHTML child as a typed object, whose string content is read through the
     * XmlString methods it inherits.
     */
    CustomHTML getCustomHTML();

    /**
     * Sets the CustomHTML child of this document from the given object.
     */
    void setCustomHTML(CustomHTML customHTML);

    /**
     * Creates a new, empty CustomHTML child in this document and returns it, so the caller can set
     * its content directly on the returned object.
     */
    CustomHTML addNewCustomHTML();

    /**
     * Each method hands CustomHTMLDocument.type to the loader from
     * XmlBeans.getContextTypeLoader(), which works through the current thread's context class
     * loader, and casts the result to this interface.
     */
    public static final class Factory {
        /**
         * Creates an empty document with default options; the CustomHTML child is added
         * afterwards, for example with addNewCustomHTML.
         */
        public static CustomHTMLDocument newInstance() {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().newInstance(CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument newInstance(XmlOptions xmlOptions) {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().newInstance(CustomHTMLDocument.type, xmlOptions);
        }

        /**
         * Overloads without options pass null, meaning defaults, while the others forward the
         * caller's XmlOptions. Malformed input raises XmlException, and reading from a File, URL,
         * InputStream or Reader can also throw IOException.
         */
        public static CustomHTMLDocument parse(String str) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(str, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(str, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(File file) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(file, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(file, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(URL url) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(url, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(url, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(Reader reader) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(reader, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(reader, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CustomHTMLDocument.type, xmlOptions);
        }

        public static CustomHTMLDocument parse(Node node) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(node, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(node, CustomHTMLDocument.type, xmlOptions);
        }

        /**
         * Input from the XMLInputStream API can fail with XMLStreamException in addition to
         * XmlException.
         */
        public static CustomHTMLDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CustomHTMLDocument.type, null);
        }

        public static CustomHTMLDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (CustomHTMLDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CustomHTMLDocument.type, xmlOptions);
        }

        /**
         * Wraps the stream so that its events are validated against the document type as they pass
         * through, instead of producing an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CustomHTMLDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CustomHTMLDocument.type, xmlOptions);
        }

        /**
         * Private so that the holder class is never instantiated.
         */
        private Factory() {
        }
    }

    /**
     * Element type for the HTML content. It extends XmlString, so its value is read and written
     * through the inherited string accessors, and it declares nothing of its own besides type and
     * Factory.
     */
    public interface CustomHTML extends XmlString {
        /**
         * Uses the second cached field, classCustomHTMLDocumentCustomHTML, and loads the nested
         * interface by its binary name with '$', the form Class.forName requires for a member
         * type. The handle then selects the element type from the same type system as the
         * document.
         */
        SchemaType type = ((SchemaType) XmlBeans.typeSystemForClassLoader((CustomHTMLDocumentClassRef.classCustomHTMLDocumentCustomHTML == null ? (CustomHTMLDocumentClassRef.classCustomHTMLDocumentCustomHTML = CustomHTMLDocumentClassRef.loadClass("com.alvilin.schema.coachdesigner.CustomHTMLDocument$CustomHTML")) : CustomHTMLDocumentClassRef.classCustomHTMLDocumentCustomHTML).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("customhtml692felemtype"));

        /**
         * Offers only newInstance overloads. A standalone CustomHTML is created here, while
         * parsing goes through the enclosing document's Factory.
         */
        public static final class Factory {
            /**
             * Creates a detached CustomHTML value with default options.
             */
            public static CustomHTML newInstance() {
                return (CustomHTML) XmlBeans.getContextTypeLoader().newInstance(CustomHTML.type, null);
            }

            public static CustomHTML newInstance(XmlOptions xmlOptions) {
                return (CustomHTML) XmlBeans.getContextTypeLoader().newInstance(CustomHTML.type, xmlOptions);
            }

            /**
             * Private so that the nested holder cannot be instantiated.
             */
            private Factory() {
            }
        }
    }
}
