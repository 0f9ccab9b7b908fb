package com.alvilin.schema.coachdesigner;

/**
 * A document containing one documentAttachment element.
 *
 * This is a complex type.
 */
public interface DocumentAttachmentDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the type system found through
     * this interface's own class loader. The system name and the handle must match the compiled
     * schema resources shipped with these classes. The nested DocumentAttachment type reads the
     * same system name, so the two must change together.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DocumentAttachmentDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("documentattachment6115doctype");
    
    /**
     * Gets the "documentAttachment" element
     */
    DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment();
    
    /**
     * Sets the "documentAttachment" element
     */
    void setDocumentAttachment(DocumentAttachmentDocument.DocumentAttachment documentAttachment);
    
    /**
     * Appends and returns a new empty "documentAttachment" element
     */
    DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment();
    
    /**
     * An XML documentAttachment element.
     *
     * This is a complex type.
     */
    public interface DocumentAttachment extends com.alvilin.schema.coachdesigner.LabeledControlType
    {
        /**
         * Type of the document's single root element. It extends LabeledControlType, so instances
         * also carry that type's members besides displayProperties and uploadProperties. Its
         * handle differs from the document type's handle, and swapping the two would bind the
         * wrong schema type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DocumentAttachment.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("documentattachment94efelemtype");
        
        /**
         * Gets the "displayProperties" element
         */
        com.alvilin.schema.coachdesigner.DisplayProperties getDisplayProperties();
        
        /**
         * Sets the "displayProperties" element
         */
        void setDisplayProperties(com.alvilin.schema.coachdesigner.DisplayProperties displayProperties);
        
        /**
         * Appends and returns a new empty "displayProperties" element
         */
        com.alvilin.schema.coachdesigner.DisplayProperties addNewDisplayProperties();
        
        /**
         * Gets the "uploadProperties" element
         */
        com.alvilin.schema.coachdesigner.UploadProperties getUploadProperties();
        
        /**
         * Sets the "uploadProperties" element
         */
        void setUploadProperties(com.alvilin.schema.coachdesigner.UploadProperties uploadProperties);
        
        /**
         * Appends and returns a new empty "uploadProperties" element
         */
        com.alvilin.schema.coachdesigner.UploadProperties addNewUploadProperties();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone, empty documentAttachment value. Unlike the type field, this
             * goes through the context type loader, so the thread's context class loader must be
             * able to see the same schema system.
             */
            public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment newInstance() {
              return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment.type, null ); }
            
            /**
             * Passing null options is exactly what the no-argument form does, which gives the
             * library defaults.
             */
            public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.DocumentAttachment.type, options ); }
            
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
         * Creates a document with no root element yet. Call addNewDocumentAttachment or
         * setDocumentAttachment before the document holds any content.
         */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /**
         * The options are handed to the loader as given. Null matches the no-argument form.
         */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing binds the input to this document type but does not run full schema validation,
          // so call validate() on the result when the content must conform. XML that is not
          // well-formed raises XmlException.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the single-argument form except for the options. Null options give identical
          // behaviour.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File access failures surface as IOException, kept apart from XmlException for content
          // that cannot be parsed.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network or access failures come back as
          // IOException.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes are decoded by the parser, so the character encoding is taken from the XML
          // declaration or the XML defaults, not from the caller.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The reader should be positioned at the document or element to bind. Parsing consumes
          // events from it.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The node may be a whole Document or a single Element. Its content is bound to this
          // document type.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XmlBeans XMLInputStream API rather than StAX, which adds XMLStreamException
          // for stream-level failures.
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.DocumentAttachmentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.DocumentAttachmentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks its events against this document type as they are read,
          // instead of building a tree. Schema errors show up while the returned stream is
          // consumed, not when this method returns.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, null ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DocumentAttachmentDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
