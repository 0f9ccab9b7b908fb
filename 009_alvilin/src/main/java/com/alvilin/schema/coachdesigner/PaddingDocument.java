/*
 * Gives typed XMLBeans access to a document whose root is a single padding element. Padding
 * declares no accessors of its own, so its content is reached only through the inherited XmlObject
 * methods, such as newCursor or selectPath. The document type and the element type are each
 * resolved once, from classes cached in PaddingDocumentClassRefs. Every Factory method hands the
 * matching type to the context type loader. The outer Factory creates and parses whole documents;
 * the nested one only creates bare Padding elements.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one padding element.
 */
public interface PaddingDocument extends XmlObject
{
    /**
     * Resolved on first initialization of this interface. The Class in PaddingDocumentClassRefs is
     * loaded by name only if the field is still null. Its class loader finds the named type
     * system, in which the document handle is resolved. A failed class lookup throws
     * NoClassDefFoundError and stops the interface from initializing.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (PaddingDocumentClassRefs.paddingDocumentClass == null
                ? (PaddingDocumentClassRefs.paddingDocumentClass = PaddingDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.PaddingDocument"))
                : PaddingDocumentClassRefs.paddingDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("paddingead4doctype");

    /**
     * Gets the "padding" element
     */
    PaddingDocument.Padding getPadding();

    /**
     * Sets the "padding" element
     */
    void setPadding(PaddingDocument.Padding padding);

    /**
     * Appends and returns a new empty "padding" element
     */
    PaddingDocument.Padding addNewPadding();

    /**
     * An XML padding.
     */
    public interface Padding extends XmlObject
    {
        /**
         * Caches the nested interface in a separate field and loads it by the dollar-form binary
         * name that Class.forName needs for nested types. The element handle is resolved in the
         * same type system as the document.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                (PaddingDocumentClassRefs.paddingDocumentPaddingClass == null
                    ? (PaddingDocumentClassRefs.paddingDocumentPaddingClass = PaddingDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.PaddingDocument$Padding"))
                    : PaddingDocumentClassRefs.paddingDocumentPaddingClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("padding5c57elemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a new, empty Padding with null options; with no typed setters, any content
             * has to be added through XmlObject methods such as a cursor.
             */
            public static PaddingDocument.Padding newInstance() {
              return (PaddingDocument.Padding) XmlBeans.getContextTypeLoader().newInstance( PaddingDocument.Padding.type, null );
            }

            /**
             * Forwards the caller's options; null gives the same call as the overload above.
             */
            public static PaddingDocument.Padding newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (PaddingDocument.Padding) XmlBeans.getContextTypeLoader().newInstance( PaddingDocument.Padding.type, options );
            }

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
         * Starts a document with no padding element; addNewPadding or setPadding provides it.
         */
        public static PaddingDocument newInstance() {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().newInstance( PaddingDocument.type, null );
        }

        public static PaddingDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().newInstance( PaddingDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */

        public static PaddingDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML of PaddingDocument.type and casts the result; malformed XML
          // raises XmlException.
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PaddingDocument.type, null );
        }

        /** @param xmlAsString the string value to parse */

        public static PaddingDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PaddingDocument.type, options );
        }

        /** @param file the file from which to load an xml document */

        public static PaddingDocument parse(java.io.File file) throws XmlException, IOException {
          // Parses a file; an unreadable file raises IOException, while malformed content raises
          // XmlException.
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( file, PaddingDocument.type, null );
        }

        /** @param file the file from which to load an xml document */

        public static PaddingDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( file, PaddingDocument.type, options );
        }

        /**
         * Reads the content behind the URL before parsing, so access failures come back as
         * IOException.
         */
        public static PaddingDocument parse(java.net.URL u) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( u, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( u, PaddingDocument.type, options );
        }

        /**
         * Byte input; the XML content determines the character encoding.
         */
        public static PaddingDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( is, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( is, PaddingDocument.type, options );
        }

        /**
         * Character input whose decoding has already happened in the Reader.
         */
        public static PaddingDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( r, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( r, PaddingDocument.type, options );
        }

        /**
         * Reads StAX events from the caller's reader and declares XmlException only.
         */
        public static PaddingDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( sr, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( sr, PaddingDocument.type, options );
        }

        /**
         * Wraps an existing DOM node as a typed PaddingDocument.
         */
        public static PaddingDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( node, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( node, PaddingDocument.type, options );
        }

        /**
         * Uses the XMLBeans XMLInputStream API, adding its XMLStreamException to the declared
         * failures.
         */
        public static PaddingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( xis, PaddingDocument.type, null );
        }

        public static PaddingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (PaddingDocument) XmlBeans.getContextTypeLoader().parse( xis, PaddingDocument.type, options );
        }

        /**
         * Returns a stream that validates the events of xis against PaddingDocument.type, with no
         * document built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PaddingDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PaddingDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
