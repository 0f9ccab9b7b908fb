package com.alvilin.schema.coachdesigner;

/**
 * An XML document.
 * This is a document type.
 */
public interface StaticOptionDocument extends org.apache.xmlbeans.XmlObject {

    /* SchemaType Information
       Java type: com.alvilin.schema.coachdesigner.StaticOptionDocument
    */

    // Schema type of this document, resolved from the compiled type system of this class's loader
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((StaticOptionDocumentClassRefs.staticOptionDocumentClass == null
            ? (StaticOptionDocumentClassRefs.staticOptionDocumentClass = StaticOptionDocumentClassRefs.classForName("com.alvilin.schema.coachdesigner.StaticOptionDocument"))
            : StaticOptionDocumentClassRefs.staticOptionDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("staticoption2510doctype");

    /**
     * Returns the root element node of the document. The root element has the local
     * name "StaticOption".
     * <p/>
     * @return The root element of this document.
     */
    public StaticOptionDocument.StaticOption getStaticOption();

    /**
     * Sets the root element of the document.
     * <p/>
     * @param staticOption Root element to set.
     */
    public void setStaticOption(StaticOptionDocument.StaticOption staticOption);

    /**
     * Append a newly created Root element.
     * <p/>
     * @return the new "StaticOption" element.
     */
    public StaticOptionDocument.StaticOption addNewStaticOption();

    /**
     * <p/>
     * The StaticOption element type.
     */
    public static interface StaticOption extends org.apache.xmlbeans.XmlNormalizedString {

        /* SchemaType Information
       Java type: com.alvilin.schema.coachdesigner.StaticOptionDocument$StaticOption
    */

        // Schema type of the StaticOption element, resolved from the compiled type system of this class's loader
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((StaticOptionDocumentClassRefs.staticOptionDocumentStaticOptionClass == null
                ? (StaticOptionDocumentClassRefs.staticOptionDocumentStaticOptionClass = StaticOptionDocumentClassRefs.classForName("com.alvilin.schema.coachdesigner.StaticOptionDocument$StaticOption"))
                : StaticOptionDocumentClassRefs.staticOptionDocumentStaticOptionClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("staticoption1e4felemtype");

        /**
         * Gets the "Value"
         */
        public java.lang.String getValue();

        /**
         * Gets (as xml) the "Value"
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetValue();

        /**
         * True if "Value" is set
         */
        public boolean isSetValue();

        /**
         * Sets the "Value"
         */
        public void setValue(java.lang.String value);

        /**
         * Sets (as xml) the "Value"
         */
        public void xsetValue(org.apache.xmlbeans.XmlNormalizedString value);

        /**
         * Unsets the "Value"
         */
        public void unsetValue();

        /**
         * Gets the "CssStyleOverride"
         */
        public java.lang.String getCssStyleOverride();

        /**
         * Gets (as xml) the "CssStyleOverride"
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetCssStyleOverride();

        /**
         * True if "CssStyleOverride" is set
         */
        public boolean isSetCssStyleOverride();

        /**
         * Sets the "CssStyleOverride"
         */
        public void setCssStyleOverride(java.lang.String cssStyleOverride);

        /**
         * Sets (as xml) the "CssStyleOverride"
         */
        public void xsetCssStyleOverride(org.apache.xmlbeans.XmlNormalizedString cssStyleOverride);

        /**
         * Unsets the "CssStyleOverride"
         */
        public void unsetCssStyleOverride();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Builds an empty StaticOption element bound to its schema type, using the context
             * type loader rather than the loader the type was resolved from.
             */
            public static com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption newInstance() {
                return (com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption.type, null);
            }

            /**
             * Same as the no-argument form; options may be null, which the other overload passes
             * itself.
             */
            public static com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.StaticOptionDocument.StaticOption.type, options);
            }

            /**
             * No constructor - not instantiatable
             */
            private Factory() {
            }
        }

    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document of this type with no root element; call addNewStaticOption to
         * add one.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * Options are handed straight to the context type loader; null means defaults.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the text as this document type; malformed XML or a root that does not fit the
            // type fails with XmlException.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * Same parse with caller options, such as validation or entity handling, applied by the
         * loader.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the whole file; I/O failures surface as IOException, content errors as
            // XmlException.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * File parse with caller options; null options behave as the single-argument form.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param u the url from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Opens and reads the URL; network or access errors surface as IOException.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * URL parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The caller keeps ownership of the stream; it is read here, not closed by this code.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * Stream parse with caller options; encoding is taken from the XML declaration unless
         * options say otherwise.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param r the character reader to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reader input is already decoded characters, so any encoding in the declaration does
            // not change how it is read.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * Reader parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param sr the StAX reader from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Consumes events from the StAX reader's current position; only XmlException is
            // declared.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * StAX parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * @param node the Node from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            // Builds the document from an existing DOM node instead of reading text.
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * DOM parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API; stream errors surface as
         * XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * XMLInputStream parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.StaticOptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.StaticOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * Wraps the stream so its events are checked against this document type while read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, null);
        }

        /**
         * Validating wrapper with caller options passed through unchanged.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.StaticOptionDocument.type, options);
        }

        /**
         * Private so the factory is only used through its static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }

}
