/*
 * Binds a root-level dateSelector element to a typed XMLBeans object and describes the element's
 * own content through the nested DateSelector interface. DateSelector extends LabeledControlType
 * and adds three optional elements: the boolean boundToDate and the string fields
 * evaluatedDateFormat and dateFormat. Each comes with a plain getter and setter, an x-prefixed
 * pair that works on the schema value objects, an isSet test and an unset call. The outer Factory
 * creates or parses whole documents. The inner Factory only creates empty DateSelector instances,
 * which can then be passed to setDateSelector, or the document can build one in place through
 * addNewDateSelector. Both kinds of factory call use the thread's context type loader with the
 * matching static type.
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
 * A document containing one dateSelector element.
 *
 * This is a complex type.
 */
public interface DateSelectorDocument extends XmlObject
{
    /**
     * Schema type of the whole document, resolved once through this interface's own class loader.
     * The outer Factory passes it to every newInstance, parse and validating-stream call it makes.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DateSelectorDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dateselector0526doctype");
    
    /**
     * Gets the "dateSelector" element
     */
    DateSelectorDocument.DateSelector getDateSelector();
    
    /**
     * Sets the "dateSelector" element
     */
    void setDateSelector(DateSelectorDocument.DateSelector dateSelector);
    
    /**
     * Appends and returns a new empty "dateSelector" element
     */
    DateSelectorDocument.DateSelector addNewDateSelector();
    
    /**
     * An XML dateSelector.
     *
     * This is a complex type.
     */
    public interface DateSelector extends LabeledControlType
    {
        /**
         * Schema type of the dateSelector element content, kept separate from the document type
         * above. The inner Factory uses it so that instances are created as bare element content,
         * not as full documents. It is looked up in the same type system as the document type but
         * under its own handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DateSelector.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dateselector2f8felemtype");
        
        /**
         * Gets the "boundToDate" element
         */
        boolean getBoundToDate();
        
        /**
         * Gets (as xml) the "boundToDate" element
         */
        org.apache.xmlbeans.XmlBoolean xgetBoundToDate();
        
        /**
         * True if has "boundToDate" element
         */
        boolean isSetBoundToDate();
        
        /**
         * Sets the "boundToDate" element
         */
        void setBoundToDate(boolean boundToDate);
        
        /**
         * Sets (as xml) the "boundToDate" element
         */
        void xsetBoundToDate(org.apache.xmlbeans.XmlBoolean boundToDate);
        
        /**
         * Unsets the "boundToDate" element
         */
        void unsetBoundToDate();
        
        /**
         * Gets the "evaluatedDateFormat" element
         */
        String getEvaluatedDateFormat();
        
        /**
         * Gets (as xml) the "evaluatedDateFormat" element
         */
        org.apache.xmlbeans.XmlString xgetEvaluatedDateFormat();
        
        /**
         * True if has "evaluatedDateFormat" element
         */
        boolean isSetEvaluatedDateFormat();
        
        /**
         * Sets the "evaluatedDateFormat" element
         */
        void setEvaluatedDateFormat(String evaluatedDateFormat);
        
        /**
         * Sets (as xml) the "evaluatedDateFormat" element
         */
        void xsetEvaluatedDateFormat(org.apache.xmlbeans.XmlString evaluatedDateFormat);
        
        /**
         * Unsets the "evaluatedDateFormat" element
         */
        void unsetEvaluatedDateFormat();
        
        /**
         * Gets the "dateFormat" element
         */
        String getDateFormat();
        
        /**
         * Gets (as xml) the "dateFormat" element
         */
        org.apache.xmlbeans.XmlString xgetDateFormat();
        
        /**
         * True if has "dateFormat" element
         */
        boolean isSetDateFormat();
        
        /**
         * Sets the "dateFormat" element
         */
        void setDateFormat(String dateFormat);
        
        /**
         * Sets (as xml) the "dateFormat" element
         */
        void xsetDateFormat(org.apache.xmlbeans.XmlString dateFormat);
        
        /**
         * Unsets the "dateFormat" element
         */
        void unsetDateFormat();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * The inner Factory offers only creation, no parsing. To read a DateSelector from XML,
             * a caller parses a DateSelectorDocument with the outer Factory and then calls
             * getDateSelector. The new instance starts with none of the three optional elements
             * set, so each isSet method reports false until the matching setter runs.
             */
            public static DateSelectorDocument.DateSelector newInstance() {
              return (DateSelectorDocument.DateSelector) XmlBeans.getContextTypeLoader().newInstance( DateSelectorDocument.DateSelector.type, null );
            }
            
            /**
             * Same as the options-free form, but the given options are passed to the loader
             * instead of null.
             */
            public static DateSelectorDocument.DateSelector newInstance( XmlOptions options ) {
              return (DateSelectorDocument.DateSelector) XmlBeans.getContextTypeLoader().newInstance( DateSelectorDocument.DateSelector.type, options );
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
         * Creates an empty document with no dateSelector child. Use addNewDateSelector or
         * setDateSelector to fill it.
         */
        public static DateSelectorDocument newInstance() {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().newInstance( DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument newInstance( XmlOptions options ) {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().newInstance( DateSelectorDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DateSelectorDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the string as a dateSelector document. A failure is reported as XmlException,
          // and the loader's result is cast to this interface.
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DateSelectorDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DateSelectorDocument parse( java.io.File file ) throws XmlException, IOException {
          // Same as the string form, but it also declares IOException for file access errors.
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( file, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( file, DateSelectorDocument.type, options );
        }
        
        /**
         * Reads the XML from the URL and then parses it. Both the fetch and the read can throw
         * IOException.
         */
        public static DateSelectorDocument parse( java.net.URL u ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( u, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( u, DateSelectorDocument.type, options );
        }
        
        public static DateSelectorDocument parse( java.io.InputStream is ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( is, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( is, DateSelectorDocument.type, options );
        }
        
        /**
         * Parses from a character stream, so no byte decoding is involved here.
         */
        public static DateSelectorDocument parse( java.io.Reader r ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( r, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( r, DateSelectorDocument.type, options );
        }
        
        public static DateSelectorDocument parse( XMLStreamReader sr ) throws XmlException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( sr, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( sr, DateSelectorDocument.type, options );
        }
        
        /**
         * Wraps an existing DOM node as this document type, with no XML text in between.
         */
        public static DateSelectorDocument parse( Node node ) throws XmlException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( node, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( node, DateSelectorDocument.type, options );
        }
        
        /**
         * Consumes events from the XMLBeans XMLInputStream. Errors from the stream itself come out
         * as XMLStreamException, separate from parse errors.
         */
        public static DateSelectorDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( xis, DateSelectorDocument.type, null );
        }
        
        public static DateSelectorDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (DateSelectorDocument) XmlBeans.getContextTypeLoader().parse( xis, DateSelectorDocument.type, options );
        }
        
        /**
         * Wraps the stream so that its events are checked against the dateSelector document type
         * as they pass through. Nothing is built or returned as a typed object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DateSelectorDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DateSelectorDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
