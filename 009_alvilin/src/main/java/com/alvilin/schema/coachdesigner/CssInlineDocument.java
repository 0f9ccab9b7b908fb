/*
 * Describes an XML schema type with one required-style CssInline value of schema type xs:string,
 * and lets callers create, parse or stream-validate instances of it. The type constant is resolved
 * when the interface is first initialized. The interface is loaded through
 * CssInlineDocumentClassHolder, its class loader yields a named compiled type system, and a handle
 * in that system becomes the SchemaType. Every Factory method passes that constant to the XmlBeans
 * context type loader. Unlike an optional value, CssInline has only get and set accessors, with no
 * isSet or unset.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * Extending XmlObject gives each instance the library's common operations, such as validate, copy
 * and save; Factory is the way in.
 */
public interface CssInlineDocument extends XmlObject
{
    /**
     * Implicitly public static final. The ternary takes the Class cached in
     * CssInlineDocumentClassHolder, or loads it by name and caches it, then asks that class's
     * loader for the type system by name and resolves the handle to a SchemaType. A throw at any
     * step fails initialization of this interface, and Java reports later uses as
     * NoClassDefFoundError.
     */
    SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(( CssInlineDocumentClassHolder.cssInlineDocumentClass != null?CssInlineDocumentClassHolder.cssInlineDocumentClass:(CssInlineDocumentClassHolder.cssInlineDocumentClass = CssInlineDocumentClassHolder.loadClass("com.alvilin.schema.coachdesigner.CssInlineDocument"))).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("cssinline1189doctype");
    
    /**
     * Returns the CssInline text. Its schema type is xs:string, whose whitespace rule is preserve,
     * so line breaks and runs of spaces come back as stored.
     */
    java.lang.String getCssInline();
    
    /**
     * Returns the same value as an XmlString that refers into this instance, so it can be
     * validated or changed in place.
     */
    org.apache.xmlbeans.XmlString xgetCssInline();
    
    /**
     * Replaces the CssInline text with the given string.
     */
    void setCssInline(java.lang.String cssInline);
    
    /**
     * Sets CssInline from a schema-typed XmlString, for values the caller already holds as
     * XmlBeans objects.
     */
    void xsetCssInline(org.apache.xmlbeans.XmlString cssInline);
    
    /**
     * Static entry points that tie new or parsed XML to CssInlineDocument.type through
     * XmlBeans.getContextTypeLoader, which uses the current thread's context class loader. Each
     * overload that takes no XmlOptions passes null, which selects library defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty CssInlineDocument built for CssInlineDocument.type, which is why the
         * cast holds.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument newInstance() {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.CssInlineDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but with options passed through to the loader.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Parses XML held in a string. Input that is not well-formed XML ends in XmlException.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * Options can shape loading, for instance by collecting errors through a listener or by
         * recording line numbers.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Reads the XML from the file. I/O failures arrive as IOException, kept apart from
         * XmlException for bad content.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * File form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Fetches and parses what the URL names, so network or protocol failures show up as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * URL form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Parses raw bytes. The parser determines their encoding from the XML rather than from the
         * caller.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * Byte-stream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Parses characters the Reader has already decoded, so an encoding named in the XML
         * declaration does not change how the bytes were turned into text.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * Reader form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Builds the instance from StAX events read through sr.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * StAX form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Builds the instance from an existing DOM node rather than from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * DOM form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Parses from the library's own XMLInputStream event API, whose stream errors are declared
         * separately as XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * XMLInputStream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssInlineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.CssInlineDocument)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Wraps xis so that events pulled through the result are checked against
         * CssInlineDocument.type. No instance is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.CssInlineDocument.type, null);
        }
        
        /**
         * Same wrapper, with options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.CssInlineDocument.type, options);
        }
        
        /**
         * Private and empty, so Factory is never instantiated and serves only as a holder for
         * static methods.
         */
        private Factory() {
        }
    }
}
