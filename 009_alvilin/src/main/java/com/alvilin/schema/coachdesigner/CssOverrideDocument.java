/*
 * Describes an XML schema type with one CssOverride value of schema type xs:normalizedString, and
 * lets callers create, parse or stream-validate instances of it. When the interface is first
 * initialized, it is loaded through CssOverrideDocumentClassHolder. Its defining class loader
 * supplies a named compiled type system, and a handle in that system resolves to the SchemaType
 * held in the type constant. All Factory methods pass that constant to the XmlBeans context type
 * loader. The value has only get and set accessors, in plain String and schema-typed forms, with
 * no presence test or removal.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * Extending XmlObject gives every instance the library's common operations, such as validate, copy
 * and save; new instances come through Factory.
 */
public interface CssOverrideDocument extends XmlObject
{
    /**
     * Implicitly public static final. The ternary uses the Class cached in
     * CssOverrideDocumentClassHolder, or loads it by name and stores it, then looks up the type
     * system by name in that class's loader and resolves the handle to a SchemaType. If any step
     * throws, this interface fails to initialize, and Java reports later uses as
     * NoClassDefFoundError.
     */
    SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(( CssOverrideDocumentClassHolder.cssOverrideDocumentClass != null?CssOverrideDocumentClassHolder.cssOverrideDocumentClass:(CssOverrideDocumentClassHolder.cssOverrideDocumentClass = CssOverrideDocumentClassHolder.loadClass("com.alvilin.schema.coachdesigner.CssOverrideDocument"))).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("cssoverrideb336doctype");
    
    /**
     * Returns the CssOverride text. Under the xs:normalizedString whitespace rule, each tab, line
     * feed and carriage return reads as a single space; for example, a value written as two lines
     * comes back as one line with a space where the break was.
     */
    java.lang.String getCssOverride();
    
    /**
     * Returns the same value as an XmlNormalizedString that refers into this instance, so it can
     * be validated or changed in place.
     */
    org.apache.xmlbeans.XmlNormalizedString xgetCssOverride();
    
    /**
     * Replaces the CssOverride text with the given string.
     */
    void setCssOverride(java.lang.String cssOverride);
    
    /**
     * Sets CssOverride from a schema-typed XmlNormalizedString, for values already held as
     * XmlBeans objects.
     */
    void xsetCssOverride(org.apache.xmlbeans.XmlNormalizedString cssOverride);
    
    /**
     * Static entry points that bind new or parsed XML to CssOverrideDocument.type through
     * XmlBeans.getContextTypeLoader, which is based on the current thread's context class loader.
     * Each overload without XmlOptions passes null, which stands for library defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty CssOverrideDocument. The loader builds it for CssOverrideDocument.type,
         * so the cast holds.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument newInstance() {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but with options handed to the loader.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Parses XML held in a string. Input that is not well-formed XML ends in XmlException.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * Options can steer loading, for example by gathering errors through a listener or by
         * keeping line numbers.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Reads the XML from the file. Read failures come back as IOException, distinct from
         * XmlException for bad content.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * File form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Fetches and parses the resource at the URL, so network or protocol failures appear as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * URL form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Parses raw bytes, leaving the parser to find their encoding from the XML rather than
         * from the caller.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * Byte-stream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Parses characters the Reader has already decoded, so an encoding named in the XML
         * declaration does not affect how the bytes were read.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * Reader form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Builds the instance from StAX events read through sr.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * StAX form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Builds the instance from an existing DOM node instead of serialized text.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * DOM form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Parses from the library's own XMLInputStream event API. Its stream errors are declared
         * separately as XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * XMLInputStream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.CssOverrideDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.CssOverrideDocument)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Wraps xis so that events read through the result are checked against
         * CssOverrideDocument.type, without building an instance.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, null);
        }
        
        /**
         * Same wrapper, with options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.CssOverrideDocument.type, options);
        }
        
        /**
         * Private and empty, so Factory cannot be instantiated and offers only its static methods.
         */
        private Factory() {
        }
    }
}
