/*
 * Models a document whose single root is a report element. That element carries a repeatable list
 * of filter elements, a nillable display page string, and optional name and reference strings.
 * Each filter is a normalized string that also has a name of its own. To read, a
 * ReportDocument.Factory parse method binds the XML and getReport reaches the report, from which
 * the filters and strings are read. To build, call ReportDocument.Factory.newInstance, then
 * addNewReport and addNewFilter. All three levels find their schema types through
 * ReportDocumentClassLookup, which caches the loaded classes in shared static fields.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/**
 * A document containing one report element.
 *
 * This is a complex type.
 */
public interface ReportDocument extends XmlObject
{
    /**
     * Resolved when the interface is initialised. On first use the ReportDocument class is loaded
     * and cached in ReportDocumentClassLookup.reportDocumentClass, its class loader finds the
     * schema type system, and resolveHandle selects this document type. The nested Report and
     * Filter types repeat the pattern with their own cache fields, so each level loads its class
     * once.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
            ( (null == ReportDocumentClassLookup.reportDocumentClass) ?
              (ReportDocumentClassLookup.reportDocumentClass = ReportDocumentClassLookup.loadClass("com.alvilin.schema.coachdesigner.ReportDocument")) :
              ReportDocumentClassLookup.reportDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("report35bfdoctype");
    
    /**
     * Returns the root report element; all filter and string access goes through the object it
     * returns.
     */
    public com.alvilin.schema.coachdesigner.ReportDocument.Report getReport();
    public void setReport(com.alvilin.schema.coachdesigner.ReportDocument.Report r);
    /**
     * Creates a new, empty report as the root and returns it for filling in; this is the usual
     * first step after ReportDocument.Factory.newInstance.
     */
    public com.alvilin.schema.coachdesigner.ReportDocument.Report addNewReport();
    
    /**
     * An XML report element.
     *
     * This is a complex type.
     */
    public interface Report extends XmlObject
    {
        /**
         * Uses the same lazy lookup as the document type, cached in
         * ReportDocumentClassLookup.reportClass. The binary name with the dollar sign is the form
         * Class.forName expects for a nested interface.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
                ( (null == ReportDocumentClassLookup.reportClass) ?
                  (ReportDocumentClassLookup.reportClass = ReportDocumentClassLookup.loadClass("com.alvilin.schema.coachdesigner.ReportDocument$Report")) :
                  ReportDocumentClassLookup.reportClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("reporte1afelemtype");
        
        /**
         * Returns all filters as an array in document order; sizeOfFilterArray gives the count
         * without building the array.
         */
        public com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter[] getFilterArray();
        /**
         * Returns the filter at index i, counting from 0.
         */
        public com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter getFilterArray(int i);
        /**
         * Reports whether the filter at index i is marked nil, meaning it is present but has no
         * content; setNilFilterArray marks it that way.
         */
        public boolean isNilFilterArray(int i);
        /**
         * Number of filter elements, which bounds i in the indexed calls: valid indexes run from 0
         * to sizeOfFilterArray() minus 1.
         */
        public int sizeOfFilterArray();
        /**
         * Replaces the whole filter list with the contents of the given array.
         */
        public void setFilterArray(com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter[] a);
        /**
         * Overwrites only the filter at index i and leaves the others in place.
         */
        public void setFilterArray(int i, com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter f);
        public void setNilFilterArray(int i);
        /**
         * Inserts a new empty filter at index i and returns it, shifting later filters up one.
         * With three filters, insertNewFilter(1) puts the new one at index 1, and the former
         * indexes 1 and 2 move to 2 and 3.
         */
        public com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter insertNewFilter(int i);
        /**
         * Appends a new empty filter after the last one and returns it for filling in, so the
         * count grows by one.
         */
        public com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter addNewFilter();
        /**
         * Removes the filter at index i; later filters shift down, so indexes taken before the
         * call no longer match.
         */
        public void removeFilter(int i);
        
        /**
         * The display page is nillable rather than optional: isNilDisplayPage and
         * setNilDisplayPage take the place of the isSet and unset pair that name and reference
         * have.
         */
        public java.lang.String getDisplayPage();
        /**
         * Gives the display page as a schema-typed XmlString, the form xsetDisplayPage accepts.
         */
        public org.apache.xmlbeans.XmlString xgetDisplayPage();
        public boolean isNilDisplayPage();
        public void setDisplayPage(java.lang.String s);
        public void xsetDisplayPage(org.apache.xmlbeans.XmlString s);
        public void setNilDisplayPage();
        
        /**
         * Name and reference are optional: isSet tells whether each one is present, and unset
         * removes it.
         */
        public java.lang.String getName();
        public org.apache.xmlbeans.XmlString xgetName();
        public boolean isSetName();
        public void setName(java.lang.String s);
        public void xsetName(org.apache.xmlbeans.XmlString s);
        public void unsetName();
        
        public java.lang.String getReference();
        public org.apache.xmlbeans.XmlString xgetReference();
        public boolean isSetReference();
        public void setReference(java.lang.String s);
        public void xsetReference(org.apache.xmlbeans.XmlString s);
        public void unsetReference();
        
        /**
         * An XML filter element.
         */
        public interface Filter extends XmlNormalizedString
        {
            /**
             * Cached in ReportDocumentClassLookup.filterClass and loaded by the binary name of the
             * doubly nested interface.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
                    ( (null == ReportDocumentClassLookup.filterClass) ?
                      (ReportDocumentClassLookup.filterClass = ReportDocumentClassLookup.loadClass("com.alvilin.schema.coachdesigner.ReportDocument$Report$Filter")) :
                      ReportDocumentClassLookup.filterClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("filter76fbelemtype");
            
            /**
             * Unlike Report, Filter declares no isSetName or unsetName, only get and set in plain
             * and XmlString forms. The filter's text itself comes through the XmlNormalizedString
             * methods it inherits.
             */
            public java.lang.String getName();
            public org.apache.xmlbeans.XmlString xgetName();
            public void setName(java.lang.String s);
            public void xsetName(org.apache.xmlbeans.XmlString s);
            
            /**
             * An XML filter element.
             */
            public static final class Factory
            {
                /**
                 * Creates a standalone empty filter, which can then be placed with setFilterArray;
                 * Report.addNewFilter and insertNewFilter instead create one already inside the
                 * report.
                 */
                public static com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter newInstance() {
                  return (com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter.type, null );
                }
                
                /**
                 * Same as the no-argument form, with XmlOptions applied to creation.
                 */
                public static com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter newInstance(XmlOptions options) {
                  return (com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.Report.Filter.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML report element.
         *
         * This is a complex type.
         */
        public static final class Factory
        {
            /**
             * Creates a standalone empty report. This factory has no parse methods, so XML is read
             * through ReportDocument.Factory and the report is taken with getReport.
             */
            public static com.alvilin.schema.coachdesigner.ReportDocument.Report newInstance() {
              return (com.alvilin.schema.coachdesigner.ReportDocument.Report) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.Report.type, null );
            }
            
            public static com.alvilin.schema.coachdesigner.ReportDocument.Report newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.ReportDocument.Report) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.Report.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A document containing one report element.
     *
     * This is a complex type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no report yet; call addNewReport to create the root.
         */
        public static com.alvilin.schema.coachdesigner.ReportDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text into a ReportDocument. Every parse overload passes ReportDocument.type
          // so the loader binds the result to this document type, and each one-argument form
          // passes null options for defaults.
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reading from a file, URL, byte stream or character stream can also fail with
          // IOException, declared alongside XmlException.
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        /**
         * The StAX and DOM overloads take input that is already parsed and declare only
         * XmlException.
         */
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        /**
         * The XMLBeans XMLInputStream overloads can also raise XMLStreamException from the stream.
         */
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.ReportDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.ReportDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        /**
         * Wraps the stream so its events are checked against the report document type while being
         * read, instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.ReportDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.ReportDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
