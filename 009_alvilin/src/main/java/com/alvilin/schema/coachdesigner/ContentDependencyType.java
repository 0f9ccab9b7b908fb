/*
 * Defines a typed XmlBeans view of an XML complex type with two optional string attributes. Each
 * attribute can be read as a Java String or as an XmlString, tested for presence, set, or removed.
 * The nested Factory builds instances from a string, file, URL, byte stream, reader, DOM node or
 * event stream. Every factory call hands its source to the context type loader together with the
 * shared static type handle, so all of them rely on that handle having been resolved. Overloads
 * without an options argument pass null, which leaves the loader's defaults in place.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML ContentDependencyType.
 *
 * This is a complex type.
 */
public interface ContentDependencyType extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the type system located through this
     * interface's class loader. The handle string must name an entry in that compiled type system.
     * Every Factory method passes this value, so the loader creates, parses or validates against
     * exactly this schema type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.ContentDependencyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("contentdependencytype2eb7type");
    
    /**
     * Gets the "ControlId" attribute
     */
    java.lang.String getControlId();
    
    /**
     * Gets (as xml) the "ControlId" attribute
     */
    org.apache.xmlbeans.XmlString xgetControlId();
    
    /**
     * True if has "ControlId" attribute
     */
    boolean isSetControlId();
    
    /**
     * Sets the "ControlId" attribute
     */
    void setControlId( java.lang.String ControlId );
    
    /**
     * Sets (as xml) the "ControlId" attribute
     */
    void xsetControlId( org.apache.xmlbeans.XmlString ControlId );
    
    /**
     * Unsets the "ControlId" attribute
     */
    void unsetControlId();
    
    /**
     * Gets the "SrcServiceRef" attribute
     */
    java.lang.String getSrcServiceRef();
    
    /**
     * Gets (as xml) the "SrcServiceRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetSrcServiceRef();
    
    /**
     * True if has "SrcServiceRef" attribute
     */
    boolean isSetSrcServiceRef();
    
    /**
     * Sets the "SrcServiceRef" attribute
     */
    void setSrcServiceRef( java.lang.String SrcServiceRef );
    
    /**
     * Sets (as xml) the "SrcServiceRef" attribute
     */
    void xsetSrcServiceRef( org.apache.xmlbeans.XmlString SrcServiceRef );
    
    /**
     * Unsets the "SrcServiceRef" attribute
     */
    void unsetSrcServiceRef();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static ContentDependencyType newInstance() {
          // The loader creates an empty instance of type, which is why the cast holds. Null
          // options mean default creation settings.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static ContentDependencyType newInstance( XmlOptions options ) {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ContentDependencyType parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the text against type. Malformed XML is reported as an XmlException; the method
          // does not return null.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static ContentDependencyType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          // Works like the one-argument form, except that the caller's XmlOptions control parsing
          // instead of the defaults.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ContentDependencyType parse( File file ) throws XmlException, IOException {
          // Reading from disk adds IOException for access or read failures, on top of XmlException
          // for bad content.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ContentDependencyType parse( File file, XmlOptions options ) throws XmlException, IOException {
          // Same file parsing as above, with caller-supplied options.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ContentDependencyType parse( java.net.URL file ) throws XmlException, IOException {
          // The loader opens and reads the URL itself, so connection or access failures surface as
          // IOException.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ContentDependencyType parse( java.net.URL file, XmlOptions options ) throws XmlException, IOException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ContentDependencyType parse( InputStream file ) throws XmlException, IOException {
          // Takes raw bytes, so character decoding is left to the parser. The Reader overload
          // differs because it receives characters that are already decoded.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ContentDependencyType parse( InputStream file, XmlOptions options ) throws XmlException, IOException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ContentDependencyType parse( Reader file ) throws XmlException, IOException {
          // Takes already-decoded characters, so any encoding named in the XML declaration plays
          // no part in reading them.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ContentDependencyType parse( Reader file, XmlOptions options ) throws XmlException, IOException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ContentDependencyType parse( XMLStreamReader xis ) throws XmlException {
          // Pulls events from a StAX reader rather than raw text. Only XmlException is declared
          // here, not IOException.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ContentDependencyType parse( XMLStreamReader xis, XmlOptions options ) throws XmlException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static ContentDependencyType parse( Node node ) throws XmlException {
          // Builds the instance from an existing DOM node rather than from serialized text.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static ContentDependencyType parse( Node node, XmlOptions options ) throws XmlException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static ContentDependencyType parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Reads from the XmlBeans event stream interface, which adds XMLStreamException to the
          // declared failures.
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ContentDependencyType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (ContentDependencyType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Builds no object. It returns a wrapped stream that checks the passing events against
          // type, so the caller keeps streaming while validation happens.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Same wrapping as above, with caller options governing validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only, so it can never
         * be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
