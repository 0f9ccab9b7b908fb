/*
 * Binds a root-level dependsOnControl element to a typed XMLBeans object. The element's own
 * content is described by the nested DependsOnControl interface, which holds one
 * visibilityCondition child of type VisibilityConditionDocument.VisibilityCondition and a
 * visibility attribute of schema type VisibilityType. The attribute is read either as a
 * VisibilityType.Enum constant or, through the x-prefixed pair, as the schema value object. No
 * isSet or unset methods are declared for the attribute or for the child, so the interface gives
 * no way to test for or remove them. The outer Factory creates or parses whole documents; the
 * inner one only creates bare DependsOnControl content.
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
 * A document containing one dependsOnControl element.
 *
 * This is a complex type.
 */
public interface DependsOnControlDocument extends XmlObject
{
    /**
     * Document-level schema type, resolved once through this interface's class loader. Every outer
     * Factory call uses it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DependsOnControlDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dependsoncontrole9dcdoctype");
    
    /**
     * Gets the "dependsOnControl" element
     */
    DependsOnControlDocument.DependsOnControl getDependsOnControl();
    
    /**
     * Sets the "dependsOnControl" element
     */
    void setDependsOnControl(DependsOnControlDocument.DependsOnControl dependsOnControl);
    
    /**
     * Appends and returns a new empty "dependsOnControl" element
     */
    DependsOnControlDocument.DependsOnControl addNewDependsOnControl();
    
    /**
     * An XML dependsOnControl.
     *
     * This is a complex type.
     */
    public interface DependsOnControl extends XmlObject
    {
        /**
         * Schema type for the element content alone. The inner Factory creates instances of this
         * type, so they can be attached to a document with setDependsOnControl. It is looked up in
         * the same type system as the document type, under a distinct handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DependsOnControl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dependsoncontrol93cfelemtype");
        
        /**
         * Gets the "visibilityCondition" element
         */
        VisibilityConditionDocument.VisibilityCondition getVisibilityCondition();
        
        /**
         * Sets the "visibilityCondition" element
         */
        void setVisibilityCondition(VisibilityConditionDocument.VisibilityCondition visibilityCondition);
        
        /**
         * Appends and returns a new empty "visibilityCondition" element
         */
        VisibilityConditionDocument.VisibilityCondition addNewVisibilityCondition();
        
        /**
         * Gets the "visibility" attribute
         */
        VisibilityType.Enum getVisibility();
        
        /**
         * Gets (as xml) the "visibility" attribute
         */
        VisibilityType xgetVisibility();
        
        /**
         * Sets the "visibility" attribute
         */
        void setVisibility(VisibilityType.Enum visibility);
        
        /**
         * Sets (as xml) the "visibility" attribute
         */
        void xsetVisibility(VisibilityType visibility);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a bare DependsOnControl with no condition child. There is no parse method at
             * this level, so reading one from XML means parsing the enclosing document with the
             * outer Factory and calling getDependsOnControl on it.
             */
            public static DependsOnControlDocument.DependsOnControl newInstance() {
              return (DependsOnControlDocument.DependsOnControl) XmlBeans.getContextTypeLoader().newInstance( DependsOnControlDocument.DependsOnControl.type, null );
            }
            
            /**
             * Same as above, but it passes the caller's options to the loader instead of null.
             */
            public static DependsOnControlDocument.DependsOnControl newInstance( XmlOptions options ) {
              return (DependsOnControlDocument.DependsOnControl) XmlBeans.getContextTypeLoader().newInstance( DependsOnControlDocument.DependsOnControl.type, options );
            }
            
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
         * Empty document. Call addNewDependsOnControl to create the child in place before setting
         * its visibility and condition.
         */
        public static DependsOnControlDocument newInstance() {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().newInstance( DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument newInstance( XmlOptions options ) {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().newInstance( DependsOnControlDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DependsOnControlDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the string against this document type. Malformed input raises XmlException, and
          // the loader's result is cast to this interface.
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DependsOnControlDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DependsOnControlDocument parse( java.io.File file ) throws XmlException, IOException {
          // Reads the file and then parses it. Access errors come out as IOException.
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( file, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( file, DependsOnControlDocument.type, options );
        }
        
        /**
         * Fetches the content from the URL and parses it. This may raise IOException as well as
         * XmlException.
         */
        public static DependsOnControlDocument parse( java.net.URL u ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( u, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( u, DependsOnControlDocument.type, options );
        }
        
        public static DependsOnControlDocument parse( java.io.InputStream is ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( is, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( is, DependsOnControlDocument.type, options );
        }
        
        /**
         * Parses from characters that are already decoded, read through the given Reader.
         */
        public static DependsOnControlDocument parse( java.io.Reader r ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( r, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( r, DependsOnControlDocument.type, options );
        }
        
        public static DependsOnControlDocument parse( XMLStreamReader sr ) throws XmlException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( sr, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( sr, DependsOnControlDocument.type, options );
        }
        
        /**
         * Wraps a DOM node as this document type rather than parsing text.
         */
        public static DependsOnControlDocument parse( Node node ) throws XmlException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( node, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( node, DependsOnControlDocument.type, options );
        }
        
        public static DependsOnControlDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( xis, DependsOnControlDocument.type, null );
        }
        
        public static DependsOnControlDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (DependsOnControlDocument) XmlBeans.getContextTypeLoader().parse( xis, DependsOnControlDocument.type, options );
        }
        
        /**
         * Returns a stream that validates events against the dependsOnControl document type as the
         * caller reads them. It produces no typed object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DependsOnControlDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DependsOnControlDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
