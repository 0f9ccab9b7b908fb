/*
 * Provides the XMLBeans typed view of the displayProperties complex type, which extends
 * DocumentAttachmentProperties with two optional attributes: a boolean
 * associateWithProcessInstance and a string matchingMode. Each attribute has plain and XML-typed
 * getters and setters, plus isSet and unset methods. Because getAssociateWithProcessInstance
 * returns a primitive boolean, only isSetAssociateWithProcessInstance can tell an absent attribute
 * apart from a present one. The static SchemaType is resolved when the interface initializes,
 * using the class loader of the DisplayProperties class that DisplayPropertiesClasses looks up by
 * name and caches. Every Factory method passes that SchemaType, with the caller's XmlOptions or
 * null, to the context type loader and casts the returned XmlObject back to DisplayProperties.
 */
package com.alvilin.schema.coachdesigner;

/**
 * An XML displayProperties.
 *
 * This is a complex type.
 */
public interface DisplayProperties extends com.alvilin.schema.coachdesigner.DocumentAttachmentProperties
{
    /**
     * The schema type of this type
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( DisplayPropertiesClasses.displayPropertiesClass == null ? ( DisplayPropertiesClasses.displayPropertiesClass = DisplayPropertiesClasses.classForName( "com.alvilin.schema.coachdesigner.DisplayProperties" ) ) : DisplayPropertiesClasses.displayPropertiesClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981" ).resolveHandle( "displayproperties9280type" );
    
    /**
     * Gets the "associateWithProcessInstance" attribute
     */
    boolean getAssociateWithProcessInstance();
    
    /**
     * Gets (as xml) the "associateWithProcessInstance" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAssociateWithProcessInstance();
    
    /**
     * True if has "associateWithProcessInstance" attribute
     */
    boolean isSetAssociateWithProcessInstance();
    
    /**
     * Sets the "associateWithProcessInstance" attribute
     */
    void setAssociateWithProcessInstance( boolean associateWithProcessInstance );
    
    /**
     * Sets (as xml) the "associateWithProcessInstance" attribute
     */
    void xsetAssociateWithProcessInstance( org.apache.xmlbeans.XmlBoolean associateWithProcessInstance );
    
    /**
     * Unsets the "associateWithProcessInstance" attribute
     */
    void unsetAssociateWithProcessInstance();
    
    /**
     * Gets the "matchingMode" attribute
     */
    java.lang.String getMatchingMode();
    
    /**
     * Gets (as xml) the "matchingMode" attribute
     */
    org.apache.xmlbeans.XmlString xgetMatchingMode();
    
    /**
     * True if has "matchingMode" attribute
     */
    boolean isSetMatchingMode();
    
    /**
     * Sets the "matchingMode" attribute
     */
    void setMatchingMode( java.lang.String matchingMode );
    
    /**
     * Sets (as xml) the "matchingMode" attribute
     */
    void xsetMatchingMode( org.apache.xmlbeans.XmlString matchingMode );
    
    /**
     * Unsets the "matchingMode" attribute
     */
    void unsetMatchingMode();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty DisplayProperties instance with neither attribute set, so both isSet
         * methods start out false.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties newInstance()
        {
            // The context type loader follows the current thread's context class loader, and null
            // options gives the loader's defaults. The cast relies on the instance being built for
            // DisplayProperties.type.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * Works like the no-argument form but forwards the caller's XmlOptions; passing null makes
         * the same call as the overload above.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            // The options are forwarded unchanged alongside the fixed DisplayProperties type.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
            // Parses the string against DisplayProperties.type. Malformed XML, or content the
            // loader cannot parse as that type, ends in XmlException, and a result of another Java
            // type would fail the cast.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * String form with options; every overload below pairs an input source with the fixed type
         * and with options or null.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Only the source and options vary across overloads; the type argument is always
            // DisplayProperties.type.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // For the File form, read failures surface as IOException, while XML or typing
            // problems surface as XmlException.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * File form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same delegation as the overload above, with options in place of null.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * For the URL form, the loader opens and reads the URL itself, so connection or read
         * failures come back as IOException.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Uses default options while fetching and parsing the URL content.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * URL form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same call as the overload above, plus options.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * For the byte-stream form, the XML parser works out the encoding from the bytes and the
         * XML declaration.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader reads from the stream to build the typed instance.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * Byte-stream form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same delegation as the overload above, with options added.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * For the Reader form, the characters are already decoded, so the caller's Reader decides
         * the encoding.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader consumes characters from r to build the instance.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * Reader form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same call as the overload above, except that options are passed instead of null.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * Parses from a StAX reader that the caller has already positioned; only XmlException is
         * declared, because no file or URL is opened.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
            // The loader pulls events from sr to build the instance.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * StAX form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Same delegation as the overload above, plus options.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * For the DOM form, the typed view is built from an existing org.w3c.dom.Node without
         * reading external input.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
            // The node goes to the loader with the fixed type and default options.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * DOM form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Same call as the overload above, with options in place of null.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * Accepts the XMLBeans XMLInputStream type, whose XMLStreamException can be thrown
         * alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The loader reads events from xis to build the instance.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * XMLInputStream form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DisplayProperties parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same delegation as the overload above, with options added.
            return (com.alvilin.schema.coachdesigner.DisplayProperties) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * Does not build an instance. It returns a wrapper around xis that checks events against
         * DisplayProperties.type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The validating stream comes from the same context type loader as the parse methods.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DisplayProperties.type, null );
        }
        
        /**
         * Validating-stream form with the caller's options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as the overload above, with options passed in place of null.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DisplayProperties.type, options );
        }
        
        /**
         * The empty private constructor keeps this Factory static-only.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
