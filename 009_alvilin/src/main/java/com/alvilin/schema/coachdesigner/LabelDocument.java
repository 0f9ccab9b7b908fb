/*
 * Maps an XML document whose root is a label element onto Java objects through Apache XmlBeans.
 * The outer interface stands for the whole document and reaches its single root through getLabel,
 * setLabel and addNewLabel. The nested Label stands for the element itself, which holds
 * normalized-string text plus cssStyleOverride, visible and position attributes; each attribute
 * has a plain and an XmlObject getter, a matching pair of setters, an isSet test and an unset.
 * Both interfaces resolve their SchemaType once, from the class loader of a class cached in
 * LabelDocumentLoader, and every Factory method passes that type to the XmlBeans context type
 * loader to create or parse instances. Callers first obtain a document from Factory.parse or
 * Factory.newInstance, then use the root accessor, then the attribute methods on the returned
 * Label.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Localname: label
 * Java type: com.alvilin.schema.coachdesigner.LabelDocument
 */
public interface LabelDocument extends XmlObject
{
    /**
     * Evaluated once, when the interface is initialized, because interface fields are implicitly
     * static and final. The ternary calls LabelDocumentLoader.loadClass (Class.forName on this
     * interface's own name) only while the cached field is still null, and it stores the result so
     * that any later read of the field skips the lookup. That class's loader then finds the type
     * system by its fixed name, and resolveHandle picks this document's type out of it. A missing
     * class makes loadClass throw NoClassDefFoundError with the ClassNotFoundException as its
     * cause, and that error propagates out of interface initialization.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((LabelDocumentLoader.labelDocumentClass == null ? (LabelDocumentLoader.labelDocumentClass = LabelDocumentLoader.loadClass("com.alvilin.schema.coachdesigner.LabelDocument")) : LabelDocumentLoader.labelDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("labelc891doctype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document with default options. The context type loader is the one
         * XmlBeans ties to the current thread, and the cast is needed because newInstance is
         * declared to return a plain XmlObject.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        /**
         * Same as the no-argument form, but passes the caller's options through unchanged; that
         * form shows null is accepted here.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML expected to be of this document type; text that does
          // not parse is reported through XmlException.
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file directly, so failures to open or read it surface as IOException, while
          // problems in its content surface as XmlException.
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /**
         * Fetches the resource behind the URL and parses it. The two checked exceptions separate
         * fetch failures from content errors, as in the File form.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses raw bytes, so the parser has to work out the character encoding itself, as it
          // does for any XML byte stream.
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Takes characters that are already decoded, so choosing the right encoding is the
          // caller's job when the Reader is built.
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /**
         * Builds the document from the events of a StAX reader that the caller supplies.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /**
         * Turns an existing DOM node into an instance of this document type. Only XmlException is
         * declared, because no I/O takes place.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /**
         * Uses XmlBeans' own stream interface rather than StAX; failures of that stream surface as
         * its XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.LabelDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabelDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabelDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        /**
         * Returns a stream rather than a document. Events read through the result are checked
         * against this document type, so nothing is bound to Java objects here.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabelDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabelDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the "label" element
     */
    com.alvilin.schema.coachdesigner.LabelDocument.Label getLabel();

    /**
     * Sets the "label" element
     */
    void setLabel(com.alvilin.schema.coachdesigner.LabelDocument.Label label);

    /**
     * Appends and returns a new empty "label" element
     */
    com.alvilin.schema.coachdesigner.LabelDocument.Label addNewLabel();

    /**
     * An XML label element type.
     *
     * This is a complex type.
     */
    public interface Label extends org.apache.xmlbeans.XmlNormalizedString
    {
        /**
         * Resolved in the same way as the document type above, but cached in
         * LabelDocumentLoader.labelClass. The class is looked up by its binary name with a dollar
         * sign, because Class.forName needs that form for a nested type. The handle selects the
         * element's own type, so this field differs from LabelDocument.type.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((LabelDocumentLoader.labelClass == null ? (LabelDocumentLoader.labelClass = LabelDocumentLoader.loadClass("com.alvilin.schema.coachdesigner.LabelDocument$Label")) : LabelDocumentLoader.labelClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("label0b51elemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * This Factory offers only newInstance, so a Label read from XML is reached through a
             * parsed LabelDocument's getLabel rather than parsed on its own.
             */
            public static com.alvilin.schema.coachdesigner.LabelDocument.Label newInstance() {
              return (com.alvilin.schema.coachdesigner.LabelDocument.Label) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabelDocument.Label.type, null );
            }

            /**
             * Options form of the above; the no-argument form shows that null is allowed and means
             * defaults.
             */
            public static com.alvilin.schema.coachdesigner.LabelDocument.Label newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.LabelDocument.Label) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabelDocument.Label.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }

        /**
         * Gets the "cssStyleOverride" attribute
         */
        java.lang.String getCssStyleOverride();

        /**
         * Gets (as xml) the "cssStyleOverride" attribute
         */
        org.apache.xmlbeans.XmlNormalizedString xgetCssStyleOverride();

        /**
         * True if has "cssStyleOverride" attribute
         */
        boolean isSetCssStyleOverride();

        /**
         * Sets the "cssStyleOverride" attribute
         */
        void setCssStyleOverride(java.lang.String cssStyleOverride);

        /**
         * Sets (as xml) the "cssStyleOverride" attribute
         */
        void xsetCssStyleOverride(org.apache.xmlbeans.XmlNormalizedString cssStyleOverride);

        /**
         * Unsets the "cssStyleOverride" attribute
         */
        void unsetCssStyleOverride();

        /**
         * Gets the "visible" attribute
         */
        boolean getVisible();

        /**
         * Gets (as xml) the "visible" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetVisible();

        /**
         * True if has "visible" attribute
         */
        boolean isSetVisible();

        /**
         * Sets the "visible" attribute
         */
        void setVisible(boolean visible);

        /**
         * Sets (as xml) the "visible" attribute
         */
        void xsetVisible(org.apache.xmlbeans.XmlBoolean visible);

        /**
         * Unsets the "visible" attribute
         */
        void unsetVisible();

        /**
         * Gets the "position" attribute
         */
        java.lang.String getPosition();

        /**
         * Gets (as xml) the "position" attribute
         */
        org.apache.xmlbeans.XmlNormalizedString xgetPosition();

        /**
         * True if has "position" attribute
         */
        boolean isSetPosition();

        /**
         * Sets the "position" attribute
         */
        void setPosition(java.lang.String position);

        /**
         * Sets (as xml) the "position" attribute
         */
        void xsetPosition(org.apache.xmlbeans.XmlNormalizedString position);

        /**
         * Unsets the "position" attribute
         */
        void unsetPosition();
    }
}
