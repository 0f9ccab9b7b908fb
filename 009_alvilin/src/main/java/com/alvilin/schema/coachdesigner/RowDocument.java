/*
 * Models a document whose single root is a row element, which holds a list of column elements and
 * an optional rows count. The column entries use the ColumnDocument.Column type. XML is read
 * through RowDocument.Factory, after which getRow reaches the row and its columns. New content is
 * built with RowDocument.Factory.newInstance, then addNewRow and addNewColumn. Both levels find
 * their schema types through RowDocumentClassLookup, which caches the loaded classes in shared
 * static fields.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/**
 * A document containing one row element.
 *
 * This is a complex type.
 */
public interface RowDocument extends XmlObject
{
    /**
     * Resolved when the interface is initialised. On first use the RowDocument class is loaded and
     * cached in RowDocumentClassLookup.rowDocumentClass, its class loader finds the schema type
     * system, and resolveHandle selects this document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
            ( (null == RowDocumentClassLookup.rowDocumentClass) ?
              (RowDocumentClassLookup.rowDocumentClass = RowDocumentClassLookup.loadClass("com.alvilin.schema.coachdesigner.RowDocument")) :
              RowDocumentClassLookup.rowDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("row30abdoctype");
    
    /**
     * Returns the root row element, the entry point to the columns and the rows count.
     */
    public com.alvilin.schema.coachdesigner.RowDocument.Row getRow();
    public void setRow(com.alvilin.schema.coachdesigner.RowDocument.Row r);
    /**
     * Creates a new, empty row as the root and returns it; this is the usual first step after
     * RowDocument.Factory.newInstance.
     */
    public com.alvilin.schema.coachdesigner.RowDocument.Row addNewRow();
    
    /**
     * An XML row element.
     *
     * This is a complex type.
     */
    public interface Row extends XmlObject
    {
        /**
         * Cached in RowDocumentClassLookup.rowClass; the binary name with the dollar sign is the
         * form Class.forName needs for the nested Row interface.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
                ( (null == RowDocumentClassLookup.rowClass) ?
                  (RowDocumentClassLookup.rowClass = RowDocumentClassLookup.loadClass("com.alvilin.schema.coachdesigner.RowDocument$Row")) :
                  RowDocumentClassLookup.rowClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("rowebc5elemtype");
        
        /**
         * Returns all columns as an array in document order; unlike the report filters, no nil
         * accessors are declared for columns.
         */
        public com.alvilin.schema.coachdesigner.ColumnDocument.Column[] getColumnArray();
        /**
         * Returns the column at index i; valid indexes run from 0 to sizeOfColumnArray() minus 1.
         */
        public com.alvilin.schema.coachdesigner.ColumnDocument.Column getColumnArray(int i);
        public int sizeOfColumnArray();
        /**
         * Replaces the whole column list with the contents of the given array.
         */
        public void setColumnArray(com.alvilin.schema.coachdesigner.ColumnDocument.Column[] a);
        /**
         * Overwrites only the column at index i.
         */
        public void setColumnArray(int i, com.alvilin.schema.coachdesigner.ColumnDocument.Column c);
        /**
         * Inserts a new empty column at index i and returns it. With two columns,
         * insertNewColumn(0) puts the new one first, and the former indexes 0 and 1 become 1 and
         * 2.
         */
        public com.alvilin.schema.coachdesigner.ColumnDocument.Column insertNewColumn(int i);
        /**
         * Appends a new empty column at the end and returns it, raising sizeOfColumnArray by one.
         */
        public com.alvilin.schema.coachdesigner.ColumnDocument.Column addNewColumn();
        /**
         * Removes the column at index i and shifts later columns down by one, so when deleting
         * several in a loop, remove from the highest index first.
         */
        public void removeColumn(int i);
        
        /**
         * Returns the rows count as a BigInteger, which carries values of any size without
         * overflow; check isSetRows first, since the count is optional.
         */
        public java.math.BigInteger getRows();
        /**
         * The typed form is XmlPositiveInteger, so a count of 0 or below does not satisfy the
         * schema type.
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetRows();
        public boolean isSetRows();
        public void setRows(java.math.BigInteger bi);
        public void xsetRows(org.apache.xmlbeans.XmlPositiveInteger p);
        /**
         * Removes the count, so isSetRows then reports false.
         */
        public void unsetRows();
        
        /**
         * An XML row element.
         *
         * This is a complex type.
         */
        public static final class Factory
        {
            /**
             * Creates a standalone empty row. This factory has no parse methods, so XML is read
             * through RowDocument.Factory and the row is taken with getRow.
             */
            public static com.alvilin.schema.coachdesigner.RowDocument.Row newInstance() {
              return (com.alvilin.schema.coachdesigner.RowDocument.Row) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.RowDocument.Row.type, null );
            }
            
            public static com.alvilin.schema.coachdesigner.RowDocument.Row newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.RowDocument.Row) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.RowDocument.Row.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A document containing one row element.
     *
     * This is a complex type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no row yet; call addNewRow to create the root.
         */
        public static com.alvilin.schema.coachdesigner.RowDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text into a RowDocument. Every parse overload hands RowDocument.type to the
          // context type loader, and the one-argument forms pass null options for defaults.
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // File, URL, byte stream and character stream sources can also fail with IOException.
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        /**
         * The StAX and DOM overloads declare only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.RowDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        /**
         * Reading an XMLBeans XMLInputStream can also raise XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.RowDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.RowDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.RowDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        /**
         * Wraps the stream so its events are checked against the row document type as they are
         * read, instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.RowDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.RowDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
