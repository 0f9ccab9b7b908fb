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
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one layout element.
 */
public interface LayoutDocument extends XmlObject {

    /**
     * The type is looked up once, when the interface is first loaded, from the compiled type
     * system found through this class's own class loader. If that type system or the handle cannot
     * be resolved, initialising the interface fails, so every factory method below depends on this
     * line succeeding.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        com.alvilin.schema.coachdesigner.LayoutDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("layoutd289doctype");
    
    /**
     * Reads the (layout) element.
     * This is a child element.
     *
     * @return The (layout) element
     */
    com.alvilin.schema.coachdesigner.LayoutDocument.Layout getLayout();

    /**
     * Replaces the (layout) element.
     * This is a child element.
     *
     * @param Layout The new (layout) element
     */
    void setLayout(com.alvilin.schema.coachdesigner.LayoutDocument.Layout Layout);

    /**
     * Appends and returns a new (layout) element.
     * This is a child element.
     *
     * @return The newly appended (layout) element
     */
    com.alvilin.schema.coachdesigner.LayoutDocument.Layout addNewLayout();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
      /**
       * Creates an empty document of this type using the context type loader, which is the
       * thread's context class loader and not necessarily the one that resolved the type above.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument newInstance() {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * Passing null options is the same as calling the no-argument form.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument newInstance( XmlOptions options ) {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LayoutDocument.type, options );
      }
      
      /** @param xmlAsString the string value to parse */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( String xmlAsString ) throws XmlException {
        // Parsing checks that the document element fits this type, so a document with some other
        // root element is rejected with an XmlException and not returned under the wrong type.
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The options control parsing, such as how whitespace and line numbers are handled. The cast
       * to this type still relies on the root element matching.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /** @param file the file from which to load an xml document */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( File file ) throws XmlException, IOException {
        // The file is read in full and the document is returned. Read errors come back as
        // IOException, and content that is not well-formed or has the wrong root comes back as
        // XmlException.
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the file form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Fetches and parses the URL's content. Network or resolution errors come back as
       * IOException.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( URL u ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the URL form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Consumes the stream. Closing it is left to the caller.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( InputStream is ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the stream form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Reads characters from the reader, so the encoding is decided by whoever built the reader
       * and not by any XML declaration.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( Reader r ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the reader form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Builds the document from the reader's current position. The reader is left advanced
       * afterwards.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( XMLStreamReader sr ) throws XmlException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the stream-reader form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Builds a separate XmlBeans store from the DOM node. Later changes to the returned document
       * do not write back into the node.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( Node node ) throws XmlException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the node form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( Node node, XmlOptions options ) throws XmlException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Uses the older XMLInputStream API, so it can also throw XMLStreamException besides
       * XmlException.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the form above, with caller-supplied options.
       */
      public static com.alvilin.schema.coachdesigner.LayoutDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
        return (com.alvilin.schema.coachdesigner.LayoutDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LayoutDocument.type, options ); }
      
      /**
       * Wraps the stream so that events are checked against this document type while they are
       * read. Problems surface during reading, not when this method is called.
       */
      public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
        return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LayoutDocument.type, null );
      }
      
      /**
       * The same as the form above, with caller-supplied options.
       */
      public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
        return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LayoutDocument.type, options );
      }
      
      /**
       * The private constructor keeps this holder static-only.
       */
      private Factory() { } // No instance of this class allowed
    }
    

    /**
     * An XML layout element.
     *
     * This is a complex type.
     */
    public interface Layout extends XmlObject {

        /**
         * Gets the "id" value.
         *
         * @return The id of this layout
         */
        String getId();

        /**
         * Gets (as xml) the "id" value.
         *
         * @return The id of this layout
         */
        XmlID xgetId();

        /**
         * Sets the "id" value.
         *
         * @param id id of this layout
         */
        void setId( String id );

        /**
         * Sets (as xml) the "id" value.
         *
         * @param id id of this layout
         */
        void xsetId( XmlID id );

        /**
         * Gets the "styleClass" element.
         * This is a simple type.
         *
         * @return The styleClass of this layout
         */
        String getStyleClass();

        /**
         * Gets (as xml) the "styleClass" element.
         * This is a simple type.
         *
         * @return The styleClass of this layout
         */
        XmlNCName xgetStyleClass();

        /** 
         * True if the "styleClass" element was specified.
         * This is a simple type.
         * @return True if the "styleClass" element was specified
         */
        boolean isSetStyleClass();

        /**
         * Sets the "styleClass" element.
         * This is a simple type.
         *
         * @param styleClass styleClass of this layout
         */
        void setStyleClass( String styleClass );

        /**
         * Sets (as xml) the "styleClass" element.
         * This is a simple type.
         *
         * @param styleClass styleClass of this layout
         */
        void xsetStyleClass( XmlNCName styleClass );

        /**
         * Unsets the "styleClass" element.
         * This is a simple type.
         */
        void unsetStyleClass();

        /**
         * Gets the child (visibility) element.
         * This is a complex type.
         *
         * @return The (visibility) element
         */
        VisibilityDocument.Visibility getVisibility();

        /**
         * Gets whether the (visibility) element is exist.
         * This is a complex type.
         *
         * @return Whether the (visibility) element is exist
         */
        boolean isSetVisibility();

        /**
         * Set the (visibility) element.
         * This is a complex type.
         *
         * @param visibility visibility
         */
        void setVisibility( VisibilityDocument.Visibility visibility );

        /**
         * Appends and returns a new (visibility) element.
         * This is a complex type.
         *
         * @return The newly appended (visibility) element
         */
        VisibilityDocument.Visibility addNewVisibility();

        /**
         * Unsets (visibility) element.
         */
        void unsetVisibility();

        /**
         * Gets the child (section) element.
         * This is a complex type.
         *
         * @return The (section) element
         */
        SectionDocument.Section getSection();

        /**
         * Set the (section) element.
         * This is a complex type.
         *
         * @param section section
         */
        void setSection( SectionDocument.Section section );

        /**
         * Appends and returns a new (section) element.
         * This is a complex type.
         *
         * @return The newly appended (section) element
         */
        SectionDocument.Section addNewSection();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
          /**
           * Creates a standalone layout element that is not attached to any document. To place it
           * in a document, pass it to setLayout.
           */
          public static com.alvilin.schema.coachdesigner.LayoutDocument.Layout newInstance() {
            return (com.alvilin.schema.coachdesigner.LayoutDocument.Layout) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LayoutDocument.Layout.type, null );
          }
          
          /**
           * Passing null options is the same as calling the no-argument form.
           */
          public static com.alvilin.schema.coachdesigner.LayoutDocument.Layout newInstance( XmlOptions options ) {
            return (com.alvilin.schema.coachdesigner.LayoutDocument.Layout) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LayoutDocument.Layout.type, options );
          }
          
          /**
           * The private constructor keeps this holder static-only.
           */
          private Factory() { } // No instance of this class allowed
        }
        
/**
 * The element type is resolved from the same type system as the document type, but under its own
 * handle. Because the Factory above reads this field, the field must resolve before any layout
 * instance can be created.
 */
public final static SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
		com.alvilin.schema.coachdesigner.LayoutDocument.Layout.class.getClassLoader(),
		"schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("layouta4efelemtype");

    }
}
