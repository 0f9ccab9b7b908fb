/*
 * Describes an XML schema type with one optional Binding value of schema type xs:token, and lets
 * callers create, parse or stream-validate instances of it. The type constant is resolved once,
 * when the interface is first initialized: the interface is loaded through ControlTypeClassHolder,
 * its defining class loader is asked for a named compiled type system, and a handle in that system
 * is resolved to a SchemaType. Each Factory method hands that constant to the XmlBeans context
 * type loader. Accessors come in plain String and schema-typed pairs, with isSet and unset to test
 * and remove the optional value.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * Callers get instances through Factory; extending XmlObject gives each instance the library's
 * common operations, such as validate, copy and save.
 */
public interface ControlType extends XmlObject
{
    /**
     * Interface fields are implicitly public static final. The ternary reuses the Class cached in
     * ControlTypeClassHolder, or loads it by name and stores it there. The loader that defined
     * that class is then asked for the type system by its name, and the handle is resolved to the
     * SchemaType. If any step throws, initialization of this interface fails, and Java reports
     * later uses as NoClassDefFoundError.
     */
    SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(( ControlTypeClassHolder.controlTypeClass != null?ControlTypeClassHolder.controlTypeClass:(ControlTypeClassHolder.controlTypeClass = ControlTypeClassHolder.loadClass("com.alvilin.schema.coachdesigner.ControlType"))).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("controltype0ebetype");
    
    /**
     * Returns the Binding value as plain text. Call isSetBinding first when an absent value must
     * be told apart from an empty one.
     */
    java.lang.String getBinding();
    
    /**
     * Returns the same value as a schema-typed XmlToken. That object refers to the value held in
     * this instance, so it can be validated or changed in place rather than handled only as
     * copied-out text.
     */
    org.apache.xmlbeans.XmlToken xgetBinding();
    
    /**
     * Returns true only while Binding is present in this instance; unsetBinding makes it false
     * again.
     */
    boolean isSetBinding();
    
    /**
     * Writes the text, adding Binding when it was absent, so isSetBinding returns true afterwards.
     */
    void setBinding(java.lang.String binding);
    
    /**
     * Sets Binding from a schema-typed XmlToken instead of raw text, for values the caller already
     * holds as XmlBeans objects.
     */
    void xsetBinding(org.apache.xmlbeans.XmlToken binding);
    
    /**
     * Removes Binding altogether. Setting an empty string is different: that leaves it present
     * with no text.
     */
    void unsetBinding();
    
    /**
     * Static entry points that tie new or parsed XML to ControlType.type through
     * XmlBeans.getContextTypeLoader, which works from the current thread's context class loader.
     * Each overload without XmlOptions passes null, which means library defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty ControlType with Binding unset. The cast holds because the loader
         * builds the instance for ControlType.type.
         */
        public static com.alvilin.schema.coachdesigner.ControlType newInstance() {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.ControlType.type, null );
        }
        
        /**
         * Same as the no-argument form, but passes options through to the loader.
         */
        public static com.alvilin.schema.coachdesigner.ControlType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Parses XML held in a string. Input that is not well-formed XML ends in XmlException.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * The options can shape loading, for example by collecting errors through a listener or by
         * keeping line numbers.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Reads the XML from the file. Read failures arrive as IOException, apart from
         * XmlException for bad content.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * File form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Fetches and parses the resource the URL names, so network or protocol failures surface
         * as IOException.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * URL form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Parses raw bytes. The parser works out their character encoding from the XML itself, not
         * from the caller.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * Byte-stream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Parses characters that the Reader has already decoded, so any encoding named in the XML
         * declaration does not change how the bytes were read.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * Reader form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Builds the instance from the StAX events read through sr.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * StAX form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Builds the instance from an existing DOM node instead of text.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * DOM form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Parses from the library's own XMLInputStream event API. That API's stream errors are
         * declared separately as XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * XMLInputStream form with loader options.
         */
        public static com.alvilin.schema.coachdesigner.ControlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return ( com.alvilin.schema.coachdesigner.ControlType)XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Wraps xis so that events read through the result are checked against ControlType.type.
         * No ControlType object is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.ControlType.type, null);
        }
        
        /**
         * Same wrapper, with options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.ControlType.type, options);
        }
        
        /**
         * Private and empty, so Factory cannot be instantiated and is used only through its static
         * methods.
         */
        private Factory() {
        }
    }
}
