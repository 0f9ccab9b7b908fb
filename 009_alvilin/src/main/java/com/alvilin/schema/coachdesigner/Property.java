/*
 * Defines the typed view of a property element that has an optional name and an optional value,
 * both carried as strings, plus a Factory for creating or reading such elements. The shared type
 * constant ties the interface to its schema type. Every Factory method passes that constant to the
 * context type loader, so creation, parsing and validation all refer to the same schema
 * definition. Values are read and written through paired plain and x-prefixed accessors, while the
 * isSet and unset calls report or remove each item's presence.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/** Describes the shape of the {@link com.alvilin.schema.coachdesigner.Property} element. */
public interface Property extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised. On first use the Property class is loaded
     * through PropertyClassLookup and cached in its shared static field. Its class loader then
     * locates the compiled schema type system, and resolveHandle picks this element type out of
     * it. If the class cannot be loaded, the lookup throws NoClassDefFoundError, an unchecked
     * error, which an interface field initialiser may throw where a checked exception would not
     * compile.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader (
            ( (null == PropertyClassLookup.propertyClass) ?
              (PropertyClassLookup.propertyClass = PropertyClassLookup.loadClass("com.alvilin.schema.coachdesigner.Property")) :
              PropertyClassLookup.propertyClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("property3d8etype");
    
    /**
     * Returns the name as a plain Java string; use isSetName to tell whether a name is present at
     * all.
     */
    public java.lang.String getName();
    /**
     * Gives the name as a schema-typed XmlString rather than a Java string, the same form that
     * xsetName accepts.
     */
    public org.apache.xmlbeans.XmlString xgetName();
    public boolean isSetName();
    public void setName(java.lang.String s);
    public void xsetName(org.apache.xmlbeans.XmlString s);
    /**
     * Removes the name, so isSetName then reports false.
     */
    public void unsetName();
    
    /**
     * The value follows the same pattern as the name: plain and XmlString getters and setters,
     * plus isSetValue and unsetValue for presence.
     */
    public java.lang.String getValue();
    public org.apache.xmlbeans.XmlString xgetValue();
    public boolean isSetValue();
    public void setValue(java.lang.String s);
    public void xsetValue(org.apache.xmlbeans.XmlString s);
    public void unsetValue();
    
    /**
     * An XML Property element.
     *
     * This is a complex type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty Property with default options; the context type loader resolves the
         * type through the current thread's context class loader.
         */
        public static com.alvilin.schema.coachdesigner.Property newInstance() {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        /**
         * Same as the no-argument form, but with XmlOptions to adjust creation; the no-argument
         * form is this call with null options.
         */
        public static com.alvilin.schema.coachdesigner.Property newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.Property parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text and returns it typed as Property; malformed input raises XmlException.
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        /**
         * Each parse overload comes in a pair: the one-argument form passes null options, meaning
         * defaults, and the two-argument form forwards the caller's options unchanged.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the XML from a file; besides XmlException for bad content, reading the file can
          // raise IOException.
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Reads from the resource the URL points to; failures while fetching it come back as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Reads from a byte stream; failures while reading surface as IOException.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Reads from a character stream, so the text is already decoded into characters before
         * parsing.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Builds the Property from a StAX XMLStreamReader; this overload declares only
         * XmlException.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Builds the Property from an existing DOM node instead of raw text.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Reads from the XMLBeans XMLInputStream type, which can also raise XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.Property parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.Property) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        /**
         * Instead of parsing, wraps the given stream so its events are checked against the
         * Property type as they are read; null options mean defaults.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.Property.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.Property.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
