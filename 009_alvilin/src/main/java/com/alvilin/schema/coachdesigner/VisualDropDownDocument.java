/*
 * Gives typed XML access to a document whose single root element declares no typed content of its
 * own. Both interfaces bind to schema types looked up from a compiled type system that is found
 * through each interface's own class loader. The outer Factory creates empty documents or parses
 * them from text, files, URLs, streams, readers, StAX readers, DOM nodes and XMLInputStreams. The
 * inner Factory only creates empty root-element fragments. Every call passes the matching schema
 * type to the thread context type loader and casts the result back to the interface.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualDropDownDocument
extends XmlObject
{
    /**
     * Looked up once, when the interface is first initialized, and used by every outer Factory
     * method to tell the loader what to create or parse as.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(VisualDropDownDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualdropdown0a02doctype");

    /**
     * Reads the document's root element. A document from Factory.newInstance has none yet until
     * addNewVisualDropDown is called.
     */
    public VisualDropDownDocument.VisualDropDown getVisualDropDown();

    public void setVisualDropDown(VisualDropDownDocument.VisualDropDown visualDropDown);

    /**
     * Adds an empty root element and returns it, the usual step after creating an empty document.
     */
    public VisualDropDownDocument.VisualDropDown addNewVisualDropDown();

    /**
     * Declares no accessors, so any content under this element can only be reached through the
     * generic XmlObject API, for example selectChildren or newCursor.
     */
    public interface VisualDropDown
        extends XmlObject
    {
        /**
         * Root element's schema type, resolved from the same type system as the document type.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(VisualDropDownDocument.VisualDropDown.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualdropdown110felemtype");

        /**
         * Creates root-element fragments that are not attached to any document. Parsing exists
         * only on the outer Factory.
         */
        public static final class Factory {
            public static VisualDropDownDocument.VisualDropDown newInstance() {
                return (VisualDropDownDocument.VisualDropDown)
                    XmlBeans.getContextTypeLoader().newInstance(VisualDropDown.type, null);
            }

            /**
             * Same as the no-argument form but with caller options; null is equivalent to that
             * form.
             */
            public static VisualDropDownDocument.VisualDropDown newInstance(XmlOptions options) {
                return (VisualDropDownDocument.VisualDropDown)
                    XmlBeans.getContextTypeLoader().newInstance(VisualDropDown.type, options);
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Every method here delegates to the context type loader with the document type. Each overload
     * without options passes null for them.
     */
    public static final class Factory {
        /**
         * Makes an empty document with no root element.
         */
        public static VisualDropDownDocument newInstance() {
              return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().newInstance(VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument newInstance(XmlOptions options) {
              return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().newInstance(VisualDropDownDocument.type, options);
        }

        /**
         * Parses XML text; XmlException is thrown when it cannot be read as this document type.
         */
        public static VisualDropDownDocument parse(java.lang.String xmlAsString) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, VisualDropDownDocument.type, options);
        }

        /**
         * Reads from a file. I/O failures raise IOException and XML problems raise XmlException.
         */
        public static VisualDropDownDocument parse(java.io.File file) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(file, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(file, VisualDropDownDocument.type, options);
        }

        /**
         * Fetches and parses the resource at the URL, with the same two exception kinds as the
         * file form.
         */
        public static VisualDropDownDocument parse(java.net.URL u) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(u, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(u, VisualDropDownDocument.type, options);
        }

        public static VisualDropDownDocument parse(java.io.InputStream is) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(is, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(is, VisualDropDownDocument.type, options);
        }

        public static VisualDropDownDocument parse(java.io.Reader r) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(r, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(r, VisualDropDownDocument.type, options);
        }

        /**
         * Parses from a StAX reader. This form declares only XmlException, as does the DOM form.
         */
        public static VisualDropDownDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(sr, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(sr, VisualDropDownDocument.type, options);
        }

        /**
         * Parses from an existing DOM node, such as a Document or Element.
         */
        public static VisualDropDownDocument parse(org.w3c.dom.Node node) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(node, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(node, VisualDropDownDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API, which adds XMLStreamException to the
         * possible failures.
         */
        public static VisualDropDownDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(xis, VisualDropDownDocument.type, null);
        }

        public static VisualDropDownDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (VisualDropDownDocument) XmlBeans.getContextTypeLoader().parse(xis, VisualDropDownDocument.type, options);
        }

        /**
         * Returns a wrapping stream whose events are checked against the document type as they are
         * read, without building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VisualDropDownDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VisualDropDownDocument.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}
