/*
 * Binds an XML document whose root is a single footer element to XMLBeans, with the footer's
 * content typed as CellContainer. The type field is resolved once, using the same type system name
 * as FileAttachmentDocument. Every Factory method hands that type to the context type loader, so
 * new or parsed objects come back as FooterDocument. A new empty document has no footer until
 * addNewFooter or setFooter is called.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one footer element.
 *
 * This is a complex type.
 */
public interface FooterDocument extends XmlObject
{
    /**
     * Loaded through this interface's own class loader and looked up by handle when the interface
     * is first initialized. All Factory calls below depend on it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(FooterDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("footerac38doctype");
    
    /**
     * Gets the "footer" element
     */
    CellContainer getFooter();
    
    /**
     * Sets the "footer" element
     */
    void setFooter(CellContainer footer);
    
    /**
     * Appends and returns a new empty "footer" element
     */
    CellContainer addNewFooter();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no footer. addNewFooter returns the CellContainer to fill
         * in.
         */
        public static FooterDocument newInstance() {
          // The cast relies on the context type loader returning an instance of
          // FooterDocument.type. That loader follows the current thread's context class loader, so
          // the schema classes must be visible there.
          return (FooterDocument) XmlBeans.getContextTypeLoader().newInstance( FooterDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with caller options. The no-argument form passes null,
         * which means library defaults.
         */
        public static FooterDocument newInstance(XmlOptions options) {
          return (FooterDocument) XmlBeans.getContextTypeLoader().newInstance( FooterDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static FooterDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string against the document type. Malformed XML raises XmlException.
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, FooterDocument.type, null );
        }
        
        /**
         * Each single-argument method here equals its two-argument twin called with null options.
         */
        public static FooterDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, FooterDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static FooterDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file and parses it. I/O failures raise IOException, and bad XML raises
          // XmlException.
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( file, FooterDocument.type, null );
        }
        
        /**
         * Same file parse, with caller options.
         */
        public static FooterDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( file, FooterDocument.type, options );
        }
        
        /**
         * Fetches the resource behind the URL and parses it. Fetch failures surface as
         * IOException.
         */
        public static FooterDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( u, FooterDocument.type, null );
        }
        
        /**
         * Same URL parse, with caller options.
         */
        public static FooterDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( u, FooterDocument.type, options );
        }
        
        /**
         * Parses bytes from the stream's current position. The XML encoding declaration governs
         * how they are decoded.
         */
        public static FooterDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( is, FooterDocument.type, null );
        }
        
        /**
         * Same byte-stream parse, with caller options.
         */
        public static FooterDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( is, FooterDocument.type, options );
        }
        
        /**
         * Parses characters that are already decoded from the reader.
         */
        public static FooterDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( r, FooterDocument.type, null );
        }
        
        /**
         * Same character parse, with caller options.
         */
        public static FooterDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( r, FooterDocument.type, options );
        }
        
        /**
         * Builds the document from StAX events, starting at the reader's current position.
         */
        public static FooterDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( sr, FooterDocument.type, null );
        }
        
        /**
         * Same StAX parse, with caller options.
         */
        public static FooterDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( sr, FooterDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node.
         */
        public static FooterDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( node, FooterDocument.type, null );
        }
        
        /**
         * Same DOM parse, with caller options.
         */
        public static FooterDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( node, FooterDocument.type, options );
        }
        
        /**
         * Uses the XMLBeans XMLInputStream type rather than StAX. Its errors surface as
         * XMLStreamException.
         */
        public static FooterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( xis, FooterDocument.type, null );
        }
        
        /**
         * Same XMLInputStream parse, with caller options.
         */
        public static FooterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (FooterDocument) XmlBeans.getContextTypeLoader().parse( xis, FooterDocument.type, options );
        }
        
        /**
         * Builds no document object. Instead it returns a stream that checks events against the
         * footer document type as they pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, FooterDocument.type, null );
        }
        
        /**
         * Same validating wrapper, with caller options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, FooterDocument.type, options );
        }
        
        /**
         * The class holds only static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
