/*
 * Declares the XmlBeans binding for a document whose root element, Ajax, holds string content plus
 * three optional settings: an enabled flag, a source service reference and a control id. The
 * document type and the element type each resolve their compiled schema type once, when the
 * interface is initialized, through the class loader that loaded it. The nested Factory classes
 * then create or parse instances against that type through the thread's context type loader. A
 * caller parses or creates an AjaxDocument, reaches the element through getAjax or addNewAjax, and
 * then reads or fills in its settings.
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
import org.apache.xmlbeans.XmlBoolean;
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
 * (schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981, ajaxa413doctype).
 */
public interface AjaxDocument extends XmlObject
{
    /**
     * Ajax
     * A schema type representing a local element
     * (schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981, ajax82efelemtype).
     */
    interface Ajax extends XmlString
    {
        /**
         * Resolved once, when Ajax is first initialized, from the type system bound to Ajax's own
         * class loader. Every Factory call and cast below depends on this value, so the handle
         * string must match the compiled schema.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.AjaxDocument.Ajax.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("ajax82efelemtype");
        
        
        /**
         * The enabled setting is optional: isSetEnabled reports whether it is present,
         * unsetEnabled removes it, and the x-prefixed pair reads or writes it as an XmlBoolean
         * schema value instead of a Java boolean.
         */
        boolean getEnabled();
        XmlBoolean xgetEnabled();
        boolean isSetEnabled();
        void setEnabled(boolean enable);
        void xsetEnabled(XmlBoolean enable);
        void unsetEnabled();
        
        
        /**
         * The source service reference follows the same optional pattern. The plain pair works
         * with Java strings, the x-prefixed pair works with XmlString values, and
         * unsetSrcServiceRef removes the setting.
         */
        String getSrcServiceRef();
        XmlString xgetSrcServiceRef();
        boolean isSetSrcServiceRef();
        
        void setSrcServiceRef(String srcServiceRef);
        void xsetSrcServiceRef(XmlString srcServiceRef);
        void unsetSrcServiceRef();
        
        
        /**
         * The control id follows the same optional get, set, test and remove pattern as the two
         * settings above.
         */
        String getControlId();
        XmlString xgetControlId();
        boolean isSetControlId();
        
        void setControlId(String controlId);
        void xsetControlId(XmlString controlId);
        void unsetControlId();
        
        
        /**
         * Builds detached Ajax element values. Unlike the document Factory it has no parse
         * methods, so existing XML is read through AjaxDocument.Factory and then getAjax.
         */
        public static final class Factory
        {
            /**
             * Creates an empty Ajax of the resolved element type through the thread's context type
             * loader, passing null so the default options apply.
             */
            public static com.alvilin.schema.coachdesigner.AjaxDocument.Ajax newInstance() {
              return (com.alvilin.schema.coachdesigner.AjaxDocument.Ajax) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.Ajax.type, null );
            }
            
            /**
             * Same as newInstance() but forwards the caller's XmlOptions to the type loader.
             */
            public static com.alvilin.schema.coachdesigner.AjaxDocument.Ajax newInstance( XmlOptions options ) {
              return (com.alvilin.schema.coachdesigner.AjaxDocument.Ajax) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.Ajax.type, options );
            }
            
        private Factory() { } // No instance of this class allowed
        }
        
    }
    
    
    /**
     * Root accessors: getAjax reads the document's Ajax element, setAjax replaces it with the
     * given one, and addNewAjax attaches a new empty element and returns it for filling in.
     */
    com.alvilin.schema.coachdesigner.AjaxDocument.Ajax getAjax();
    
    void setAjax(com.alvilin.schema.coachdesigner.AjaxDocument.Ajax ajax);
    
    com.alvilin.schema.coachdesigner.AjaxDocument.Ajax addNewAjax();
    
    
    /**
     * Document-level type, resolved at interface initialization in the same way as Ajax.type but
     * under the document handle. The parse and validating-stream methods below check their input
     * against it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.AjaxDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("ajaxa413doctype");
    
    
    /**
     * Creates and parses whole AjaxDocument instances. Each overload has a twin that takes
     * XmlOptions, and the shorter form passes null so the type loader's defaults apply. The casts
     * hold because the loader is asked for exactly AjaxDocument.type.
     */
    public static final class Factory
    {
        public static com.alvilin.schema.coachdesigner.AjaxDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument newInstance( XmlOptions options ) {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        
        
        /**
         * Parses XML held in a string; it throws XmlException when the text is not well-formed or
         * its root does not match this document type.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Reads and parses a file; besides XmlException, it throws IOException when the file
         * cannot be read.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Fetches and parses the content at a URL, with the same two exceptions as the file form.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Parses bytes from an InputStream; IOException reports read failures.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Parses characters from a Reader, so the reader's own decoding has already turned the
         * bytes into text.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Parses from a StAX XMLStreamReader; this form declares only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Parses from an XmlBeans XMLInputStream, which can also raise XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.AjaxDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.AjaxDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
        
        /**
         * Wraps an XMLInputStream so its events are checked against AjaxDocument.type as they are
         * read. The twin below forwards XmlOptions in the same way.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.AjaxDocument.type, options );
        }
                                       
        private Factory() { } // No instance of this class allowed
    }
}
