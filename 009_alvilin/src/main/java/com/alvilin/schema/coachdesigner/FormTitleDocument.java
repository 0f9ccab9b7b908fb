/*
 * Binds an XML document whose content is read and written as one form-title value to Java through
 * Apache XmlBeans. The static type field is resolved first, when the interface is initialized.
 * Every Factory method then hands that SchemaType to the context type loader, so new or parsed
 * objects are built as this document type. Callers create or parse through Factory, then read or
 * write the title either as a plain String or as a typed XmlNormalizedString.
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

public interface FormTitleDocument extends XmlObject {

    /**
     * The class used to find the type system's class loader is cached in
     * FormTitleDocumentClassHelper and is loaded by name only while that field is still null. That
     * loader plus the type system name yields the type system, and resolveHandle picks this
     * document's type from it. If the class cannot be found, loadClass throws NoClassDefFoundError
     * and the interface fails to initialize.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( (FormTitleDocumentClassHelper.formTitleDocumentClass == null ? (FormTitleDocumentClassHelper.formTitleDocumentClass = FormTitleDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.FormTitleDocument")) : FormTitleDocumentClassHelper.formTitleDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("formtitle5311doctype");

    /**
     * Returns the title as plain text, while xgetFormTitle returns the same value wrapped so it
     * keeps its schema typing.
     */
    String getFormTitle();

    /**
     * XmlNormalizedString follows the XML Schema normalizedString type, whose value holds no
     * carriage return, line feed or tab characters.
     */
    XmlNormalizedString xgetFormTitle();

    /**
     * Stores a plain String, while xsetFormTitle takes a typed value instead, for example one got
     * from another document's xgetFormTitle.
     */
    void setFormTitle(String str);

    void xsetFormTitle(XmlNormalizedString xmlNormalizedString);

    /**
     * Holds static entry points only. Each one uses XmlBeans.getContextTypeLoader(), which is tied
     * to the current thread's context class loader, and passes FormTitleDocument.type so the
     * result is built as this type before the cast.
     */
    public static final class Factory {

        /**
         * Creates an empty document. The overloads that take no options pass null, so the loader
         * uses its default XmlOptions.
         */
        public static FormTitleDocument newInstance() {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().newInstance(FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument newInstance(XmlOptions xmlOptions) {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().newInstance(FormTitleDocument.type, xmlOptions);
        }

        /**
         * Parses XML text held in the string itself, not a file path, and malformed XML makes the
         * call throw XmlException.
         */
        public static FormTitleDocument parse(String str) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(str, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(str, FormTitleDocument.type, xmlOptions);
        }

        /**
         * File, URL, InputStream and Reader sources can also fail with IOException while reading,
         * on top of XmlException for bad content.
         */
        public static FormTitleDocument parse(File file) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(file, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(file, FormTitleDocument.type, xmlOptions);
        }

        public static FormTitleDocument parse(URL url) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(url, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(url, FormTitleDocument.type, xmlOptions);
        }

        public static FormTitleDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(inputStream, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(inputStream, FormTitleDocument.type, xmlOptions);
        }

        public static FormTitleDocument parse(Reader reader) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, FormTitleDocument.type, xmlOptions);
        }

        /**
         * Reads from the StAX reader's current position, and only XmlException is declared here.
         */
        public static FormTitleDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, FormTitleDocument.type, xmlOptions);
        }

        /**
         * Builds the document from an existing DOM node instead of raw text.
         */
        public static FormTitleDocument parse(Node node) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(node, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(node, FormTitleDocument.type, xmlOptions);
        }

        /**
         * Uses XmlBeans' own XMLInputStream, whose stream errors surface as XMLStreamException.
         */
        public static FormTitleDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, FormTitleDocument.type, (XmlOptions) null);
        }

        public static FormTitleDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (FormTitleDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, FormTitleDocument.type, xmlOptions);
        }

        /**
         * Returns a stream that checks the events read through it against this document type,
         * rather than building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, FormTitleDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, FormTitleDocument.type, xmlOptions);
        }

        /**
         * Private so Factory cannot be instantiated, since all its members are static.
         */
        private Factory() {
        }
    }
}
