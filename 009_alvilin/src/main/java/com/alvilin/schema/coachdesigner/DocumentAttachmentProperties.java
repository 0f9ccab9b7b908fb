package com.alvilin.schema.coachdesigner;

/**
 * An XML documentAttachmentProperties type.
 *
 * This is a complex type.
 */
public interface DocumentAttachmentProperties extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, on interface initialization, from the same type system as
     * DocumentAttachmentDocument, through this interface's class loader. The type holds a repeated
     * property element addressed by zero-based index. For example, with three properties,
     * insertNewProperty(1) leaves four and moves the old index 1 to index 2. A following
     * removeProperty(1) moves it back to index 1, leaving three.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DocumentAttachmentProperties.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("documentattachmentproperties08f2type");
    
    /**
     * Gets array of all "property" elements
     */
    com.alvilin.schema.coachdesigner.Property[] getPropertyArray();
    
    /**
     * Gets ith "property" element
     */
    com.alvilin.schema.coachdesigner.Property getPropertyArray(int i);
    
    /**
     * Returns number of "property" element
     */
    int sizeOfPropertyArray();
    
    /**
     * Sets array of all "property" element
     */
    void setPropertyArray(com.alvilin.schema.coachdesigner.Property[] propertyArray);
    
    /**
     * Sets ith "property" element
     */
    void setPropertyArray(int i, com.alvilin.schema.coachdesigner.Property property);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "property" element
     */
    com.alvilin.schema.coachdesigner.Property insertNewProperty(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "property" element
     */
    com.alvilin.schema.coachdesigner.Property addNewProperty();
    
    /**
     * Removes the ith "property" element
     */
    void removeProperty(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a standalone value with no property elements yet. Like the document factory, it
         * relies on the context class loader seeing the same schema system as the type field.
         */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties newInstance() {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /**
         * Null options give the same result as the no-argument form.
         */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string must hold well-formed XML for this type, or XmlException is raised.
          // Conformance to the schema is only checked when validate() is called on the result.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options are handed to the loader unchanged. Null matches the single-argument form.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Read failures come back as IOException, while unparseable content comes back as
          // XmlException.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL itself, so connection or access failures surface as
          // IOException.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input lets the parser take the encoding from the XML declaration.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters arrive already decoded, so a declared encoding does not affect reading.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Binding starts from the reader's current event, so position it at the element or
          // document to read.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Accepts a Document or an Element node and binds its content to this type.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XmlBeans stream API instead of StAX, with XMLStreamException for
          // stream-level failures.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentProperties parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Checks events against this type while the returned stream is read. Violations appear
          // during reading, not on this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, null ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentProperties.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
