package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one SectionHeading element.
 */
public interface SectionHeadingDocument extends XmlObject
{
    /**
     * The schema type of this document, resolved from the compiled schema type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SectionHeadingDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sectionheadingb3b6doctype");
    
    /**
     * Gets the "SectionHeading" element
     */
    com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading getSectionHeading();
    
    /**
     * Sets the "SectionHeading" element
     */
    void setSectionHeading(com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading sectionHeading);
    
    /**
     * Appends and returns a new empty "SectionHeading" element
     */
    com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading addNewSectionHeading();
    
    /**
     * An XML SectionHeading element.
     * 
     * Its content is an org.apache.xmlbeans.XmlNormalizedString value.
     */
    public interface SectionHeading extends org.apache.xmlbeans.XmlNormalizedString
    {
        /**
         * The schema type of this element, resolved from the compiled schema type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SectionHeading.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sectionheading2f8felemtype");
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty SectionHeading of SectionHeading.type. Its text is a normalized
             * string, and cssStyleOverride and visible both start unset.
             */
            public static com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading newInstance() {
              return (com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading.type, null );
            }
            
            /**
             * Options are forwarded unchanged to the context type loader. Null matches the
             * no-argument overload.
             */
            public static com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading.type, options );
            }
            
            /**
             * The private constructor means this class holds only static creators.
             */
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
         * Creates an empty SectionHeadingDocument with no SectionHeading element yet. Add one with
         * addNewSectionHeading or setSectionHeading.
         */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /**
         * Options are forwarded to the type loader. Null gives the loader's default behavior.
         */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as a SectionHeadingDocument. Malformed XML raises XmlException, and
          // the cast relies on the loader returning the requested type.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options, such as validation or parser settings, passed through to
          // the loader.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O failures surface as IOException, and bad XML surfaces
          // as XmlException.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options forwarded to the loader. Null falls back to the defaults.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses its content. Network or read errors surface as IOException.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options forwarded unchanged.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses the stream as a SectionHeadingDocument. The caller still owns the stream.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // InputStream parse with options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so the XML declaration's
          // encoding does not affect decoding.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options forwarded unchanged.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes StAX events from the reader's current position.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with caller options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node. No I/O takes place, so only
          // XmlException is declared.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XMLBeans XMLInputStream. Stream errors surface as XMLStreamException.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionHeadingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream parse with options forwarded unchanged.
          return (com.alvilin.schema.coachdesigner.SectionHeadingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap in a validating stream */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream to validate events against SectionHeadingDocument.type while reading,
          // without building an object tree.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to wrap in a validating stream */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed through. It is otherwise the same as the
          // single-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.SectionHeadingDocument.type, options );
        }
        
        /**
         * The private constructor keeps this static-only factory from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
