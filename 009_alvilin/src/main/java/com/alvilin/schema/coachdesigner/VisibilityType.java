/*
 * Models a string token restricted to four values, full, required, read and none, each paired with
 * a fixed integer. The nested Enum keeps one canonical instance per value in a lookup table, and
 * the interface constants fetch those same instances. Because of that, comparing values with ==
 * works. The Factory creates, converts and parses values of this simple type through the XMLBeans
 * context type loader.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VisibilityType
    extends XmlToken
{
    /**
     * Resolved at interface initialization from the type system visible to this interface's class
     * loader; every Factory method depends on it.
     */
    public static final SchemaType type = (SchemaType) (org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(VisibilityType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")).resolveHandle("visibilitytype9d97type");
    
    /**
     * Returns the stored token as one of the canonical Enum instances, which can be compared by
     * identity or switched on through intValue.
     */
    StringEnumAbstractBase enumValue();
    
    void set(StringEnumAbstractBase e);
    
    /**
     * Fetches the shared instance from Enum's table, so FULL is the same object that
     * Enum.forString("full") returns. Reading it first initializes Enum, which builds that table.
     */
    static final Enum FULL = Enum.forString("full");
    static final Enum REQUIRED = Enum.forString("required");
    static final Enum READ = Enum.forString("read");
    static final Enum NONE = Enum.forString("none");
    /**
     * Copies of the Enum integer codes. Because they come from constant expressions, they are
     * compile-time constants and can serve as switch case labels.
     */
    static final int INT_FULL = Enum.INT_FULL;
    static final int INT_REQUIRED = Enum.INT_REQUIRED;
    static final int INT_READ = Enum.INT_READ;
    static final int INT_NONE = Enum.INT_NONE;
    
    public static final class Factory
    {
        
        /**
         * Converts an arbitrary Java object into a value of this simple type using the schema
         * type's own conversion, without parsing XML text.
         */
        public static VisibilityType newValue(Object obj) {
            return (VisibilityType) type.newValue( obj ); }
        
        public static VisibilityType newInstance() {
            return (VisibilityType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static VisibilityType newInstance(XmlOptions options) {
            return (VisibilityType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString
            the string value to parse */
        public static VisibilityType parse(String xmlAsString) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static VisibilityType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file
            the file from which to load an xml document */
        public static VisibilityType parse(File file) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static VisibilityType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static VisibilityType parse(URL u) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static VisibilityType parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static VisibilityType parse(InputStream is) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static VisibilityType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static VisibilityType parse(Reader r) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static VisibilityType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static VisibilityType parse(XMLStreamReader sr) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static VisibilityType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static VisibilityType parse(Node node) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static VisibilityType parse(Node node, XmlOptions options) throws XmlException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static VisibilityType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static VisibilityType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (VisibilityType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance
    }
    
    /**
     * Fixed set of four instances; the constructor is private, so the only instances are the ones
     * created for the table.
     */
    final static class Enum extends StringEnumAbstractBase
    {
        /**
         * Codes start at 1 and follow the table order: full 1, required 2, read 3, none 4.
         */
        static final int INT_FULL = 1;
        static final int INT_REQUIRED = 2;
        static final int INT_READ = 3;
        static final int INT_NONE = 4;
        
        /**
         * Maps each token string and each integer code to its single instance, so
         * forString("read") and forInt(3) return the same object.
         */
        public static final Table table = new Table( new Enum[] {
            new Enum( "full", INT_FULL ),
            new Enum( "required", INT_REQUIRED ),
            new Enum( "read", INT_READ ),
            new Enum( "none", INT_NONE ),
        } );
        private static final long serialVersionUID = 1L;
        
        /**
         * Lookup is by exact string match, so "Full" does not find the entry for "full".
         */
        public static Enum forString(String s) { return (Enum) table.forString( s ); }
        
        public static Enum forInt(int i) { return (Enum) table.forInt( i ); }
        
        private Enum(String s, int i)
        {
            super( s, i );
        }
        
        /**
         * Java serialization calls this after an instance is read back. Returning
         * forInt(intValue()) swaps the fresh copy for the canonical instance, so identity
         * comparisons still hold after deserialization.
         */
        private Object readResolve()
        {
            return forInt( intValue() );
        }
    }
}
