/*
 * Binds an XML document whose root is a single fileAttachment element to typed Java accessors
 * through XMLBeans. The outer interface resolves its schema type once, when the interface is
 * initialized. Its Factory turns strings, files, URLs, streams, readers, StAX readers and DOM
 * nodes into a typed document by parsing them against that type through the context type loader.
 * Callers reach the element through getFileAttachment, or build it on an empty document with
 * addNewFileAttachment. The element's reference, filename and anchorText values each have a plain
 * String accessor, an XmlString accessor and an isSet/unset pair, so each one can be absent.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one fileAttachment element.
 *
 * This is a complex type.
 */
public interface FileAttachmentDocument extends XmlObject
{
    /**
     * The type system is loaded through this interface's own class loader, and the handle selects
     * the document type from it. Every document Factory method below passes this value, so an
     * error here shows up as soon as the interface is first used.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(FileAttachmentDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("fileattachment4794doctype");
    
    /**
     * Gets the "fileAttachment" element
     */
    FileAttachmentDocument.FileAttachment getFileAttachment();
    
    /**
     * Sets the "fileAttachment" element
     */
    void setFileAttachment(FileAttachmentDocument.FileAttachment fileAttachment);
    
    /**
     * Appends and returns a new empty "fileAttachment" element
     */
    FileAttachmentDocument.FileAttachment addNewFileAttachment();
    
    /**
     * An XML fileAttachment.
     *
     * This is a complex type.
     */
    public interface FileAttachment extends LabeledControlType
    {
        /**
         * The element type is resolved from the same type system name as the document type, under
         * its own handle. The element Factory uses it to create standalone fileAttachment values.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(FileAttachment.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("fileattachmenta74felemtype");
        
        /**
         * Gets the "reference" value
         */
        java.lang.String getReference();
        
        /**
         * Gets (as xml) the "reference" value
         */
        org.apache.xmlbeans.XmlString xgetReference();
        
        /**
         * True if has "reference" value
         */
        boolean isSetReference();
        
        /**
         * Sets the "reference" value
         */
        void setReference(java.lang.String reference);
        
        /**
         * Sets (as xml) the "reference" value
         */
        void xsetReference(org.apache.xmlbeans.XmlString reference);
        
        /**
         * Unsets the "reference" value
         */
        void unsetReference();
        
        /**
         * Gets the "filename" value
         */
        java.lang.String getFilename();
        
        /**
         * Gets (as xml) the "filename" value
         */
        org.apache.xmlbeans.XmlString xgetFilename();
        
        /**
         * True if has "filename" value
         */
        boolean isSetFilename();
        
        /**
         * Sets the "filename" value
         */
        void setFilename(java.lang.String filename);
        
        /**
         * Sets (as xml) the "filename" value
         */
        void xsetFilename(org.apache.xmlbeans.XmlString filename);
        
        /**
         * Unsets the "filename" value
         */
        void unsetFilename();
        
        /**
         * Gets the "anchorText" value
         */
        java.lang.String getAnchorText();
        
        /**
         * Gets (as xml) the "anchorText" value
         */
        org.apache.xmlbeans.XmlString xgetAnchorText();
        
        /**
         * True if has "anchorText" value
         */
        boolean isSetAnchorText();
        
        /**
         * Sets the "anchorText" value
         */
        void setAnchorText(java.lang.String anchorText);
        
        /**
         * Sets (as xml) the "anchorText" value
         */
        void xsetAnchorText(org.apache.xmlbeans.XmlString anchorText);
        
        /**
         * Unsets the "anchorText" value
         */
        void unsetAnchorText();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty fileAttachment that is not attached to any document, using default
             * options.
             */
            public static com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment newInstance() {
              // The context type loader follows the current thread's context class loader, so the
              // schema classes must be visible there. The cast relies on the loader returning an
              // instance of the requested type.
              return (com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment.type, null );
            }
            
            /**
             * Same as the no-argument form, but caller options control creation. The no-argument
             * form is exactly this call with null options, which the library treats as its
             * defaults.
             */
            public static com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment newInstance(XmlOptions options) {
              // Both element factory methods pass the element type, not the document type, so the
              // result is a bare fileAttachment with no enclosing document element.
              return (com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FileAttachmentDocument.FileAttachment.type, options );
            }
            
            /**
             * This factory offers no parse methods. To read a fileAttachment from XML, parse a
             * FileAttachmentDocument and call getFileAttachment.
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
         * Creates an empty document with no root element. Call addNewFileAttachment before setting
         * any reference, filename or anchorText.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Each single-argument method in this factory equals its two-argument twin called with
         * null options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML against the document type. Malformed input raises
          // XmlException.
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Options passed here are handed to the loader unchanged, alongside the document type.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file's bytes and parses them. A file that cannot be read raises IOException,
          // and bad XML raises XmlException.
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same file parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Fetches the resource behind the URL and parses it. Failures while fetching surface as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same URL parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Parses bytes from the stream's current position. The bytes are decoded as XML, so the
         * document's own encoding declaration applies.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same byte-stream parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * The reader supplies characters that are already decoded, so no byte decoding takes place
         * here.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same character parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Builds the document from the StAX reader's events, starting at its current position.
         * This overload declares no IOException.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same StAX parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node, such as a Document or Element.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same DOM parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Takes the XMLBeans XMLInputStream type rather than StAX, so stream errors surface as
         * XMLStreamException alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same XMLInputStream parse, with caller options.
         */
        public static com.alvilin.schema.coachdesigner.FileAttachmentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.FileAttachmentDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * Builds no document object. Instead it returns a stream that checks the events passing
         * through it against the document type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, null );
        }
        
        /**
         * Same validating wrapper, with caller options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.FileAttachmentDocument.type, options );
        }
        
        /**
         * The class holds only static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
