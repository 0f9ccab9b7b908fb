/*
 * Declares the XmlBeans binding for a document whose root element, BasedOn, carries one type
 * setting, read and written either as a Java String or as an XmlString. Unlike the settings in
 * AjaxDocument, this setting has no isSet or unset methods. BasedOn also extends XmlObject rather
 * than XmlString, so this interface exposes no string value for the element itself. Both types
 * resolve their schema type once, at interface initialization, through the class loader that
 * loaded them. The nested Factory classes create or parse instances against that type through the
 * thread's context type loader.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document.
 * This is a document type
 * A schema type representing a document.
 * (schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981, basedon6c13doctype).
 */
public interface BasedOnDocument extends XmlObject
{
    /**
     * BasedOn
     * A schema type representing a local element
     * (schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981, basedon1c15elemtype).
     */
    interface BasedOn extends XmlObject
    {
        /**
         * Resolved when BasedOn is first initialized, from the type system on its own class
         * loader. The Factory methods create instances of exactly this type, so the handle must
         * match the compiled schema.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("basedon1c15elemtype");
        
        
        /**
         * The type setting has only get and set forms: getType returns it as a Java String and
         * xgetType as an XmlString schema value, and the two setters mirror that. With no isSet or
         * unset pair, callers cannot test for the setting or remove it through this interface.
         */
        String getType();
        XmlString xgetType();

        void setType(String type);
        void xsetType(XmlString type);

        
        /**
         * Creates detached BasedOn elements only; existing XML is read through
         * BasedOnDocument.Factory and then getBasedOn.
         */
        public static final class Factory
        {
            /**
             * Makes an empty BasedOn of the resolved element type through the thread's context
             * type loader, passing null so the default options apply.
             */
            public static com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn newInstance() {
              return (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn.type, null );
            }
            
            /**
             * Forwards the caller's XmlOptions to the type loader; passing null behaves like
             * newInstance().
             */
            public static com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn newInstance( XmlOptions options ) {
              return (com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn.type, options );
            }
            
        private Factory() { } // No instance of this class allowed
        }
        
    }
    
    
    /**
     * Root accessors: getBasedOn reads the document's BasedOn element, setBasedOn replaces it with
     * the given one, and addNewBasedOn attaches a new empty element and returns it for filling in.
     */
    com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn getBasedOn();
    
    void setBasedOn( com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn basedOn );
    
    com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn addNewBasedOn();
    
    
    /**
     * Document-level schema type, resolved like BasedOn.type but under the document handle. Every
     * parse and validating-stream method below checks its input against this type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.BasedOnDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("basedon6c13doctype");
    
    
    /**
     * Entry point for creating and loading whole BasedOnDocument instances. Each overload pairs
     * with one that takes XmlOptions, and the short form passes null so the loader's defaults
     * apply. Each cast is valid because the loader is asked for BasedOnDocument.type.
     */
    public static final class Factory
    {
        /**
         * Creates a new document of this type through the thread's context type loader;
         * addNewBasedOn can then attach the root element.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument newInstance( XmlOptions options ) {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        
        
        /**
         * Parses XML text from a string; XmlException reports text that is not well-formed or
         * whose root does not match this document type.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Reads a file from disk; a read failure raises IOException in addition to XmlException.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Loads content from a URL, with the same two exceptions as the file form.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Parses raw bytes from an InputStream; IOException reports read failures.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Parses characters from a Reader, so the reader's own decoding decides how the bytes
         * became text.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Parses from a StAX XMLStreamReader; this form declares only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Parses from an XmlBeans XMLInputStream, which can also raise XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.BasedOnDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.BasedOnDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
        
        /**
         * Wraps an XMLInputStream so its events are checked against BasedOnDocument.type while
         * they are read. The twin below forwards XmlOptions in the same way.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.BasedOnDocument.type, options );
        }
                                       
        private Factory() { } // No instance of this class allowed
    }
}
