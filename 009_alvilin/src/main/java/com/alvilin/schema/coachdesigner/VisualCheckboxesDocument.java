/*
 * Gives typed XML access to a document whose single root element carries an optional
 * positive-integer orientation value. Both interfaces bind to schema types looked up from a
 * compiled type system that is found through each interface's own class loader. The nested Factory
 * classes are the entry points. They either create empty instances or parse XML from strings,
 * files, URLs, byte streams, readers, StAX readers, DOM nodes and XMLInputStreams. Each call
 * passes the matching schema type to the thread context type loader and casts the result back to
 * the interface.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;
import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualCheckboxesDocument
extends XmlObject
{
    /**
     * Looked up once, when the interface is first initialized, and passed to every outer Factory
     * call so that the loader knows which schema type to create or parse as.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(VisualCheckboxesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualcheckboxes50c2doctype");

    /**
     * Reads the document's root element. A document fresh from Factory.newInstance has had nothing
     * added yet, so call addNewVisualCheckboxes before editing it.
     */
    public VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes();

    public void setVisualCheckboxes(VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes);

    /**
     * Creates an empty root element in this document and returns it for filling in, which is the
     * usual next step after Factory.newInstance.
     */
    public VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes();

    /**
     * Root element type, whose only typed content is the optional orientation handled by the six
     * accessors below.
     */
    public interface VisualCheckboxes
        extends XmlObject
    {
        /**
         * Schema type of the root element itself, resolved from the same type system as the
         * document type above.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(VisualCheckboxesDocument.VisualCheckboxes.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualcheckboxes6e0felemtype");

        /**
         * Returns the orientation as an unbounded integer. Use isSetOrientation to tell an absent
         * orientation from a present one, because absence is allowed.
         */
        public BigInteger getOrientation();

        /**
         * Returns the orientation in its schema-typed form, which keeps the xs:positiveInteger
         * rule (values of 1 and up) and can be validated, unlike the plain BigInteger from
         * getOrientation.
         */
        public XmlPositiveInteger xgetOrientation();

        /**
         * True only when the orientation is present in the XML.
         */
        public boolean isSetOrientation();

        /**
         * Stores the given number. A value of 0 or below lies outside positiveInteger, so it would
         * make later validation of the document fail.
         */
        public void setOrientation(BigInteger orientation);

        /**
         * Sets the orientation from a typed value, for example one read with xgetOrientation from
         * another instance.
         */
        public void xsetOrientation(XmlPositiveInteger orientation);

        /**
         * Removes the orientation, so isSetOrientation reports false again.
         */
        public void unsetOrientation();

        /**
         * Creates standalone root-element fragments that belong to no document. Parsing is offered
         * only at document level, by the outer Factory.
         */
        public static final class Factory {
            /**
             * Builds an empty instance through the thread context type loader with default
             * options.
             */
            public static VisualCheckboxesDocument.VisualCheckboxes newInstance() {
                return (VisualCheckboxesDocument.VisualCheckboxes)
                    XmlBeans.getContextTypeLoader().newInstance(VisualCheckboxes.type, null);
            }

            /**
             * Same as above, but hands the given options to the loader. Passing null behaves like
             * the no-argument form, which passes null itself.
             */
            public static VisualCheckboxesDocument.VisualCheckboxes newInstance(XmlOptions options) {
                return (VisualCheckboxesDocument.VisualCheckboxes)
                    XmlBeans.getContextTypeLoader().newInstance(VisualCheckboxes.type, options);
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Creates and parses whole documents. Every method delegates to the context type loader with
     * the document type, and each overload without options passes null.
     */
    public static final class Factory {
        /**
         * Makes an empty document with no root element yet; follow it with addNewVisualCheckboxes.
         */
        public static VisualCheckboxesDocument newInstance() {
              return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().newInstance(VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument newInstance(XmlOptions options) {
              return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().newInstance(VisualCheckboxesDocument.type, options);
        }

        /**
         * Parses XML text, throwing XmlException when the text cannot be read as this document
         * type.
         */
        public static VisualCheckboxesDocument parse(java.lang.String xmlAsString) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, VisualCheckboxesDocument.type, options);
        }

        /**
         * Reads from a file. I/O failures surface as IOException and XML problems as XmlException.
         */
        public static VisualCheckboxesDocument parse(java.io.File file) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(file, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(file, VisualCheckboxesDocument.type, options);
        }

        public static VisualCheckboxesDocument parse(java.net.URL u) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(u, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(u, VisualCheckboxesDocument.type, options);
        }

        public static VisualCheckboxesDocument parse(java.io.InputStream is) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(is, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(is, VisualCheckboxesDocument.type, options);
        }

        public static VisualCheckboxesDocument parse(java.io.Reader r) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(r, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(r, VisualCheckboxesDocument.type, options);
        }

        /**
         * Parses from a StAX reader. Like the DOM form, it declares only XmlException, unlike the
         * file, URL, stream and reader forms.
         */
        public static VisualCheckboxesDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(sr, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(sr, VisualCheckboxesDocument.type, options);
        }

        public static VisualCheckboxesDocument parse(org.w3c.dom.Node node) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(node, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(node, VisualCheckboxesDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API, which can also throw XMLStreamException.
         */
        public static VisualCheckboxesDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(xis, VisualCheckboxesDocument.type, null);
        }

        public static VisualCheckboxesDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (VisualCheckboxesDocument) XmlBeans.getContextTypeLoader().parse(xis, VisualCheckboxesDocument.type, options);
        }

        /**
         * Wraps the stream so that the events read through it are checked against the document
         * type as they pass, instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VisualCheckboxesDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VisualCheckboxesDocument.type, options);
        }

        private Factory() { } // No instance of this class allowed
    }
}
