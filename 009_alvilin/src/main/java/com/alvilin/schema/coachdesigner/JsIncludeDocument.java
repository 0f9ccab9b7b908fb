/*
 * Binds an XML document whose single root element, jsInclude, holds only text of the XML Schema
 * normalizedString type. Callers get a document from Factory, empty through newInstance or filled
 * through a parse overload, and then read or write the root's text with getJsInclude and
 * setJsInclude, or with the x-prefixed pair that works on the schema-typed value. Unlike a
 * document with a complex root, there is no addNew, isSet or unset here: the root's content is a
 * single string. Every factory call passes the static type field, so the loader builds or checks
 * exactly this document type.
 */
package com.alvilin.schema.coachdesigner;

/**
 * An XML document.
 * This is a document type whose document element is the "jsInclude" element.
 */
public interface JsIncludeDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {

        /**
         * Builds an empty document with no options through the context type loader; it gets its
         * jsInclude root once setJsInclude or xsetJsInclude is called.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        /**
         * With null options this is the same as the no-argument form, which passes null itself.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Expects the whole string to be one jsInclude element with text content; malformed
            // XML, or a different root element, is reported as XmlException.
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        /**
         * Each parse overload has a null-options partner that behaves the same as calling this
         * form with null.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.lang.String xmlAsString,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // File access problems raise IOException, bad XML raises XmlException.
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.File file,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Reads the resource behind the URL, so connection and read failures arrive as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.net.URL u,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Bytes are decoded by the XML parser from the document's encoding declaration or
         * byte-order mark.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.InputStream is,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * The Reader supplies decoded characters, so a declared encoding does not affect reading.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(java.io.Reader r,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Builds the document from StAX reader events and declares only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Converts an existing DOM node into this type, declaring only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(org.w3c.dom.Node node,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Reads XmlBeans' own XMLInputStream events, which can fail with that API's
         * XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.JsIncludeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.JsIncludeDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Returns a wrapper that checks events against this document type as the caller reads
         * them; nothing is parsed by this call alone.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.JsIncludeDocument.type, options);
        }

        /**
         * Factory has only static methods, and the private constructor blocks instances.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * Runs once when the interface is initialised, finding the type system through this
     * interface's own class loader and resolving the document type by handle; every factory
     * depends on it. The root's text is an XmlNormalizedString, and under the schema's replace
     * whitespace rule each tab, carriage return or line feed in it reads as a space, so text
     * holding a tab between two words comes back with a single space there.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.JsIncludeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("jsinclude0f46doctype");

    /**
     * Gets the "jsInclude" element
     */
    java.lang.String getJsInclude();

    /**
     * Gets (as xml) the "jsInclude" element
     */
    org.apache.xmlbeans.XmlNormalizedString xgetJsInclude();

    /**
     * Sets the "jsInclude" element
     */
    void setJsInclude(java.lang.String jsInclude);

    /**
     * Sets (as xml) the "jsInclude" element
     */
    void xsetJsInclude(org.apache.xmlbeans.XmlNormalizedString jsInclude);
}
