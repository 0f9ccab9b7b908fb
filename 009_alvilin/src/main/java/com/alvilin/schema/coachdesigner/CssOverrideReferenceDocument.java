/*
 * Declares the XMLBeans binding for a document whose single value is a whitespace-normalized
 * string, along with a Factory that creates, parses or validates such documents. The static type
 * field is resolved once, when the interface is initialized. Every public Factory method passes
 * that type to the context type loader, so the object it returns carries this schema type. Callers
 * get an instance from Factory, then read or write the value through either the plain String
 * accessors or the XmlNormalizedString ones.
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

/**
 * Instances are not built by hand. They come from the Factory methods below, which return objects
 * that the XmlBeans runtime creates for the resolved schema type and casts to this interface.
 */
public interface CssOverrideReferenceDocument extends XmlObject {
    /**
     * The type is looked up in three steps. First, the Class for this interface is taken from the
     * cached field in CssOverrideReferenceDocumentClassRef, or loaded by name and stored there
     * when that field is still null. Second, that class's own loader fetches the named type
     * system. Third, the handle selects this document type within it. A class name that cannot be
     * loaded surfaces as NoClassDefFoundError during interface initialization.
     */
    SchemaType type = ((SchemaType) XmlBeans.typeSystemForClassLoader((CssOverrideReferenceDocumentClassRef.classCssOverrideReferenceDocument == null ? (CssOverrideReferenceDocumentClassRef.classCssOverrideReferenceDocument = CssOverrideReferenceDocumentClassRef.loadClass("com.alvilin.schema.coachdesigner.CssOverrideReferenceDocument")) : CssOverrideReferenceDocumentClassRef.classCssOverrideReferenceDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("cssoverridereferencec297doctype"));

    /**
     * Returns the element's content as a plain Java String. Use xgetCssOverrideReference when the
     * schema-typed value is needed instead.
     */
    String getCssOverrideReference();

    /**
     * Returns the same content as an XmlNormalizedString, the XML Schema type whose whitespace
     * rule replaces tab, carriage return and line feed with spaces.
     */
    XmlNormalizedString xgetCssOverrideReference();

    /**
     * Writes the content from a plain String and is the counterpart of getCssOverrideReference.
     */
    void setCssOverrideReference(String str);

    /**
     * Writes the content from an already typed XmlNormalizedString and is the counterpart of
     * xgetCssOverrideReference.
     */
    void xsetCssOverrideReference(XmlNormalizedString xmlNormalizedString);

    /**
     * Every method here goes through XmlBeans.getContextTypeLoader(), which resolves types through
     * the current thread's context class loader. This differs from the type field above, which
     * uses this interface's own class loader.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this type with default options.
         */
        public static CssOverrideReferenceDocument newInstance() {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().newInstance(CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument newInstance(XmlOptions xmlOptions) {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().newInstance(CssOverrideReferenceDocument.type, xmlOptions);
        }

        /**
         * The single-argument parse overloads pass null for options, which the loader treats as
         * defaults. The two-argument overloads forward the caller's XmlOptions unchanged.
         * Malformed XML is reported as XmlException, and the File, URL, InputStream and Reader
         * variants also declare IOException for read failures.
         */
        public static CssOverrideReferenceDocument parse(String str) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(str, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(str, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(File file) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(file, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(file, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(URL url) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(url, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(url, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(Reader reader) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(reader, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(reader, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CssOverrideReferenceDocument.type, xmlOptions);
        }

        public static CssOverrideReferenceDocument parse(Node node) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(node, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(node, CssOverrideReferenceDocument.type, xmlOptions);
        }

        /**
         * These overloads read from the XMLInputStream API, so they also declare
         * XMLStreamException.
         */
        public static CssOverrideReferenceDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CssOverrideReferenceDocument.type, null);
        }

        public static CssOverrideReferenceDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (CssOverrideReferenceDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CssOverrideReferenceDocument.type, xmlOptions);
        }

        /**
         * Instead of building an object, this wraps the given stream in one that validates the
         * events it yields against this document's schema type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CssOverrideReferenceDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CssOverrideReferenceDocument.type, xmlOptions);
        }

        /**
         * Private so that the Factory holder cannot be instantiated; it is used only through its
         * static methods.
         */
        private Factory() {
        }
    }
}
