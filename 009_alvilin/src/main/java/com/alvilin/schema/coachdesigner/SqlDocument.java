package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlBoolean;

/**
 * An XML document.
 * This is a document type.
 */
public interface SqlDocument extends org.apache.xmlbeans.XmlObject {

    /* SchemaType Information
       Java type: com.alvilin.schema.coachdesigner.SqlDocument
    */

    // Schema type of this document, resolved from the compiled type system of this class's loader
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((SqlDocumentClassRefs.sqlDocumentClass == null
            ? (SqlDocumentClassRefs.sqlDocumentClass = SqlDocumentClassRefs.classForName("com.alvilin.schema.coachdesigner.SqlDocument"))
            : SqlDocumentClassRefs.sqlDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sqle337doctype");

    /**
     * Returns the root element node of the document. The root element has the local
     * name "Sql".
     * <p/>
     * @return The root element of this document.
     */
    public SqlDocument.Sql getSql();

    /**
     * Sets the root element of the document.
     * <p/>
     * @param sql Root element to set.
     */
    public void setSql(SqlDocument.Sql sql);

    /**
     * Append a newly created Root element.
     * <p/>
     * @return the new "Sql" element.
     */
    public SqlDocument.Sql addNewSql();

    /**
     * <p/>
     * The Sql element type.
     */
    public static interface Sql extends org.apache.xmlbeans.XmlString {

        /* SchemaType Information
       Java type: com.alvilin.schema.coachdesigner.SqlDocument$Sql
    */

        // Schema type of the Sql element, resolved from the compiled type system of this class's loader
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((SqlDocumentClassRefs.sqlDocumentSqlClass == null
                ? (SqlDocumentClassRefs.sqlDocumentSqlClass = SqlDocumentClassRefs.classForName("com.alvilin.schema.coachdesigner.SqlDocument$Sql"))
                : SqlDocumentClassRefs.sqlDocumentSqlClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sql37ddelemtype");

        /**
         * Returns the value of enabled
         */
        public boolean getEnabled();

        /**
         * Returns the value (as a XmlObject) of enabled
         */
        public XmlBoolean xgetEnabled();

        /**
         * Tests if enabled is set
         */
        public boolean isSetEnabled();

        /**
         * Sets the value of enabled
         */
        public void setEnabled(boolean enabled);

        /**
         * Sets (as xml) the value of enabled
         */
        public void xsetEnabled(XmlBoolean enabled);

        /**
         * Unsets enabled
         */
        public void unsetEnabled();

        /**
         * Returns the value of executeOnEveryDisplay
         */
        public boolean getExecuteOnEveryDisplay();

        /**
         * Returns the value (as a XmlObject) of executeOnEveryDisplay
         */
        public XmlBoolean xgetExecuteOnEveryDisplay();

        /**
         * Tests if executeOnEveryDisplay is set
         */
        public boolean isSetExecuteOnEveryDisplay();

        /**
         * Sets the value of executeOnEveryDisplay
         */
        public void setExecuteOnEveryDisplay(boolean executeOnEveryDisplay);

        /**
         * Sets (as xml) the value of executeOnEveryDisplay
         */
        public void xsetExecuteOnEveryDisplay(XmlBoolean executeOnEveryDisplay);

        /**
         * Unsets executeOnEveryDisplay
         */
        public void unsetExecuteOnEveryDisplay();

        /**
         * Returns the value of jndiName
         */
        public java.lang.String getJndiName();

        /**
         * Returns the value (as a XmlObject) of jndiName
         */
        public org.apache.xmlbeans.XmlString xgetJndiName();

        /**
         * Tests if jndiName is set
         */
        public boolean isSetJndiName();

        /**
         * Sets the value of jndiName
         */
        public void setJndiName(java.lang.String jndiName);

        /**
         * Sets (as xml) the value of jndiName
         */
        public void xsetJndiName(org.apache.xmlbeans.XmlString jndiName);

        /**
         * Unsets jndiName
         */
        public void unsetJndiName();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Builds an empty Sql element bound to the Sql schema type, using the context type
             * loader rather than the loader the type was resolved from.
             */
            public static com.alvilin.schema.coachdesigner.SqlDocument.Sql newInstance() {
                return (com.alvilin.schema.coachdesigner.SqlDocument.Sql) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SqlDocument.Sql.type, null);
            }

            /**
             * Same as the no-argument form; options may be null, which the other overload passes
             * itself.
             */
            public static com.alvilin.schema.coachdesigner.SqlDocument.Sql newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.SqlDocument.Sql) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SqlDocument.Sql.type, options);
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
         * Creates an empty document of this type with no root element; call addNewSql to add one.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * Options are handed straight to the context type loader; null means defaults.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the text as this document type; malformed XML or a root that does not fit the
            // type fails with XmlException.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * Same parse with caller options, such as validation or entity handling, applied by the
         * loader.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the whole file; I/O failures surface as IOException, content errors as
            // XmlException.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * File parse with caller options; null options behave as the single-argument form.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param u the url from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Opens and reads the URL; network or access errors surface as IOException.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * URL parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The caller keeps ownership of the stream; it is read here, not closed by this code.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * Stream parse with caller options; encoding is taken from the XML declaration unless
         * options say otherwise.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param r the character reader to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reader input is already decoded characters, so any encoding in the declaration does
            // not change how it is read.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * Reader parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param sr the StAX reader from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Consumes events from the StAX reader's current position; only XmlException is
            // declared.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * StAX parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * @param node the Node from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            // Builds the document from an existing DOM node instead of reading text.
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * DOM parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API; stream errors surface as
         * XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * XMLInputStream parse with caller options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.SqlDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.SqlDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * Wraps the stream so its events are checked against this document type while read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.SqlDocument.type, null);
        }

        /**
         * Validating wrapper with caller options passed through unchanged.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.SqlDocument.type, options);
        }

        /**
         * Private so the factory is only used through its static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }

}
