/*
 * Binds a root-level dataRow element to a typed XMLBeans object whose one child value is a
 * CellContainer. Callers get an instance from the nested Factory, either empty through newInstance
 * or by parsing XML from a string, file, URL, byte or character stream, StAX reader, DOM node or
 * XMLInputStream. They then read or replace the row with getDataRow and setDataRow, or create it
 * in place with addNewDataRow. Every Factory method goes through the thread's context type loader
 * and passes it the shared static type constant, so that constant is resolved before any instance
 * is built.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one dataRow element.
 *
 * This is a complex type.
 */
public interface DataRowDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. XMLBeans finds the compiled type
     * system visible to this interface's own class loader and looks up the document type by its
     * handle. Factory methods later pass this same object to the context type loader, which comes
     * from the thread rather than from this class, so the two lookups use different class loaders.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DataRowDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("datarow7ef5doctype");
    
    /**
     * Gets the "dataRow" element
     */
    CellContainer getDataRow();
    
    /**
     * Sets the "dataRow" element
     */
    void setDataRow(CellContainer dataRow);
    
    /**
     * Appends and returns a new empty "dataRow" element
     */
    CellContainer addNewDataRow();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Builds an empty document whose dataRow child is not yet present. A caller would normally
         * follow this with addNewDataRow, or with setDataRow to copy in an existing container,
         * before serializing.
         */
        public static DataRowDocument newInstance() {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().newInstance( DataRowDocument.type, null );
        }
        
        public static DataRowDocument newInstance( XmlOptions options ) {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().newInstance( DataRowDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DataRowDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Hands the whole string to the loader, which parses it against this document type. The
          // loader's result is cast to this interface, so if the loader returns an object of
          // another type, the cast throws ClassCastException. Malformed XML surfaces as
          // XmlException.
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DataRowDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DataRowDocument parse( java.io.File file ) throws XmlException, IOException {
          // Reads and parses the file's content. Besides parse errors, this can throw IOException
          // if the file cannot be opened or read.
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( file, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( file, DataRowDocument.type, options );
        }
        
        public static DataRowDocument parse( java.net.URL u ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( u, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( u, DataRowDocument.type, options );
        }
        
        /**
         * Parses from the stream as given, reading it through the loader. Each options-free
         * overload passes null, so the loader falls back to its default options.
         */
        public static DataRowDocument parse( java.io.InputStream is ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( is, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( is, DataRowDocument.type, options );
        }
        
        public static DataRowDocument parse( java.io.Reader r ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( r, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( r, DataRowDocument.type, options );
        }
        
        /**
         * Takes XML from a StAX reader, wherever that reader is currently positioned. Only
         * XmlException is declared, because the reader's own I/O is already wrapped inside it.
         */
        public static DataRowDocument parse( XMLStreamReader sr ) throws XmlException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( sr, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( sr, DataRowDocument.type, options );
        }
        
        /**
         * Builds the typed document from an existing DOM node instead of from text.
         */
        public static DataRowDocument parse( Node node ) throws XmlException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( node, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( node, DataRowDocument.type, options );
        }
        
        public static DataRowDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( xis, DataRowDocument.type, null );
        }
        
        public static DataRowDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (DataRowDocument) XmlBeans.getContextTypeLoader().parse( xis, DataRowDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that checks events against this document type as they are
         * read. It does not build an object; the caller still has to consume the stream.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DataRowDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DataRowDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
