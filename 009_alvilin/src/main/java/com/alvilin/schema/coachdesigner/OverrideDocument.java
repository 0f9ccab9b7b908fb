/*
 * Gives typed XMLBeans access to a document whose root is a single override element holding three
 * optional normalized-string values: className, key and value. Each value can be read as a plain
 * String or as an XmlNormalizedString, tested with its isSet method and removed with unset, so an
 * absent value can be told apart from a present one. The two SchemaType fields are resolved once,
 * from classes cached in OverrideDocumentClassRefs, and every Factory method hands the matching
 * type to the context type loader. Documents come from the outer Factory's newInstance or parse
 * methods; the nested Factory only creates bare Override elements.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one override element.
 */
public interface OverrideDocument extends XmlObject
{
    /**
     * Looked up on first initialization of this interface. The Class cached in
     * OverrideDocumentClassRefs is loaded by name only while the field is still null. Its class
     * loader then locates the named type system, and the document handle is resolved there. Every
     * parse and newInstance call in the outer Factory depends on this value, so a missing class
     * fails the first use of the interface with NoClassDefFoundError.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (OverrideDocumentClassRefs.overrideDocumentClass == null
                ? (OverrideDocumentClassRefs.overrideDocumentClass = OverrideDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.OverrideDocument"))
                : OverrideDocumentClassRefs.overrideDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("override1c67doctype");

    /**
     * Gets the "override" element
     */
    OverrideDocument.Override getOverride();

    /**
     * Sets the "override" element
     */
    void setOverride(OverrideDocument.Override override);

    /**
     * Appends and returns a new empty "override" element
     */
    OverrideDocument.Override addNewOverride();

    /**
     * An XML override.
     */
    public interface Override extends XmlObject
    {
        /**
         * Uses its own cache field and the binary name with a dollar sign, the form Class.forName
         * accepts for a nested interface. It then resolves the element type handle in the same
         * type system as the document.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                (OverrideDocumentClassRefs.overrideDocumentOverrideClass == null
                    ? (OverrideDocumentClassRefs.overrideDocumentOverrideClass = OverrideDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.OverrideDocument$Override"))
                    : OverrideDocumentClassRefs.overrideDocumentOverrideClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("overrided0efelemtype");

        /**
         * Gets "className"
         */
        java.lang.String getClassName();

        /**
         * Gets (as xml) "className"
         */
        org.apache.xmlbeans.XmlNormalizedString xgetClassName();

        /**
         * True if has "className"
         */
        boolean isSetClassName();

        /**
         * Sets "className"
         */
        void setClassName(java.lang.String className);

        /**
         * Sets (as xml) "className"
         */
        void xsetClassName(org.apache.xmlbeans.XmlNormalizedString className);

        /**
         * Unsets "className"
         */
        void unsetClassName();

        /**
         * Gets "key"
         */
        java.lang.String getKey();

        /**
         * Gets (as xml) "key"
         */
        org.apache.xmlbeans.XmlNormalizedString xgetKey();

        /**
         * True if has "key"
         */
        boolean isSetKey();

        /**
         * Sets "key"
         */
        void setKey(java.lang.String key);

        /**
         * Sets (as xml) "key"
         */
        void xsetKey(org.apache.xmlbeans.XmlNormalizedString key);

        /**
         * Unsets "key"
         */
        void unsetKey();

        /**
         * Gets "value"
         */
        java.lang.String getValue();

        /**
         * Gets (as xml) "value"
         */
        org.apache.xmlbeans.XmlNormalizedString xgetValue();

        /**
         * True if has "value"
         */
        boolean isSetValue();

        /**
         * Sets "value"
         */
        void setValue(java.lang.String value);

        /**
         * Sets (as xml) "value"
         */
        void xsetValue(org.apache.xmlbeans.XmlNormalizedString value);

        /**
         * Unsets "value"
         */
        void unsetValue();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Builds an empty Override with none of className, key or value set, so each isSet
             * method returns false until the matching setter runs.
             */
            public static OverrideDocument.Override newInstance() {
              return (OverrideDocument.Override) XmlBeans.getContextTypeLoader().newInstance( OverrideDocument.Override.type, null );
            }

            /**
             * Passes the caller's XmlOptions to the loader; with null it acts like the overload
             * above.
             */
            public static OverrideDocument.Override newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (OverrideDocument.Override) XmlBeans.getContextTypeLoader().newInstance( OverrideDocument.Override.type, options );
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
         * Starts a document with no override element yet; addNewOverride or setOverride supplies
         * one.
         */
        public static OverrideDocument newInstance() {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().newInstance( OverrideDocument.type, null );
        }

        public static OverrideDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().newInstance( OverrideDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */

        public static OverrideDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML of OverrideDocument.type and casts the result; malformed XML
          // raises XmlException.
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, OverrideDocument.type, null );
        }

        /** @param xmlAsString the string value to parse */

        public static OverrideDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          // The options only adjust how the loader reads; the expected type stays
          // OverrideDocument.type.
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, OverrideDocument.type, options );
        }

        /** @param file the file from which to load an xml document */

        public static OverrideDocument parse(java.io.File file) throws XmlException, IOException {
          // Loads from a file path; a failure to open or read it is an IOException, and bad XML is
          // an XmlException.
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( file, OverrideDocument.type, null );
        }

        /** @param file the file from which to load an xml document */

        public static OverrideDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( file, OverrideDocument.type, options );
        }

        /**
         * Reads the URL's content first, then parses it as an override document, so fetch errors
         * surface as IOException.
         */
        public static OverrideDocument parse(java.net.URL u) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( u, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( u, OverrideDocument.type, options );
        }

        /**
         * Byte input, so the parser takes the encoding from the XML content rather than from the
         * caller.
         */
        public static OverrideDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( is, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( is, OverrideDocument.type, options );
        }

        /**
         * Character input that is already decoded; any encoding named in the XML declaration plays
         * no part in reading it.
         */
        public static OverrideDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( r, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( r, OverrideDocument.type, options );
        }

        /**
         * Consumes events from a StAX reader supplied by the caller and declares only
         * XmlException.
         */
        public static OverrideDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( sr, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( sr, OverrideDocument.type, options );
        }

        /**
         * Turns an existing DOM node into a typed OverrideDocument, so DOM-based code can hand
         * over its tree without serializing it.
         */
        public static OverrideDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( node, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( node, OverrideDocument.type, options );
        }

        /**
         * Parses from the XMLBeans XMLInputStream API, whose read errors come as
         * XMLStreamException.
         */
        public static OverrideDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( xis, OverrideDocument.type, null );
        }

        public static OverrideDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (OverrideDocument) XmlBeans.getContextTypeLoader().parse( xis, OverrideDocument.type, options );
        }

        /**
         * Wraps xis in a stream that validates its events against OverrideDocument.type instead of
         * building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, OverrideDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, OverrideDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
