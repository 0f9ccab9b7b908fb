/*
 * Provides the XMLBeans typed view of a document that holds one dependsOnRole element. That
 * element has two normalized-string attributes, role and participantReference, each of which can
 * be absent, and a visibility attribute of type VisibilityType.Enum that offers only get and set.
 * The document interface and the element interface each expose a static SchemaType. Each
 * SchemaType is resolved once, when its interface initializes, from the type system of the class
 * loader that loaded that interface. The class is found by name through
 * DependsOnRoleDocumentClasses and cached in that helper's static fields. Each Factory method
 * passes the matching SchemaType to the context type loader and casts the XmlObject it returns
 * back to the interface.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one dependsOnRole element.
 *
 * This is a complex type.
 */
public interface DependsOnRoleDocument extends XmlObject
{
    /**
     * The schema type of this document
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( DependsOnRoleDocumentClasses.documentClass == null ? ( DependsOnRoleDocumentClasses.documentClass = DependsOnRoleDocumentClasses.classForName( "com.alvilin.schema.coachdesigner.DependsOnRoleDocument" ) ) : DependsOnRoleDocumentClasses.documentClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981" ).resolveHandle( "dependsonrole3e29doctype" );
    
    /**
     * Gets the "dependsOnRole" element
     */
    DependsOnRoleDocument.DependsOnRole getDependsOnRole();
    
    /**
     * Sets the "dependsOnRole" element
     */
    void setDependsOnRole( DependsOnRoleDocument.DependsOnRole dependsOnRole );
    
    /**
     * Adds and returns a new empty "dependsOnRole" element
     */
    DependsOnRoleDocument.DependsOnRole addNewDependsOnRole();
    
    /**
     * An XML dependsOnRole.
     *
     * This is a complex type.
     */
    public interface DependsOnRole extends XmlObject
    {
        /**
         * The schema type of this element
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( DependsOnRoleDocumentClasses.dependsOnRoleClass == null ? ( DependsOnRoleDocumentClasses.dependsOnRoleClass = DependsOnRoleDocumentClasses.classForName( "com.alvilin.schema.coachdesigner.DependsOnRoleDocument$DependsOnRole" ) ) : DependsOnRoleDocumentClasses.dependsOnRoleClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981" ).resolveHandle( "dependsonroleb781elemtype" );
        
        /**
         * Gets the "role" attribute
         */
        public java.lang.String getRole();
        
        /**
         * Gets (as xml) the "role" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetRole();
        
        /**
         * True if has "role" attribute
         */
        public boolean isSetRole();
        
        /**
         * Sets the "role" attribute
         */
        public void setRole( java.lang.String role );
        
        /**
         * Sets (as xml) the "role" attribute
         */
        public void xsetRole( org.apache.xmlbeans.XmlNormalizedString role );
        
        /**
         * Unsets the "role" attribute
         */
        public void unsetRole();
        
        /**
         * Gets the "participantReference" attribute
         */
        public java.lang.String getParticipantReference();
        
        /**
         * Gets (as xml) the "participantReference" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetParticipantReference();
        
        /**
         * True if has "participantReference" attribute
         */
        public boolean isSetParticipantReference();
        
        /**
         * Sets the "participantReference" attribute
         */
        public void setParticipantReference( java.lang.String participantReference );
        
        /**
         * Sets (as xml) the "participantReference" attribute
         */
        public void xsetParticipantReference( org.apache.xmlbeans.XmlNormalizedString participantReference );
        
        /**
         * Unsets the "participantReference" attribute
         */
        public void unsetParticipantReference();
        
        /**
         * Gets the "visibility" attribute
         */
        public com.alvilin.schema.coachdesigner.VisibilityType.Enum getVisibility();
        
        /**
         * Gets (as xml) the "visibility" attribute
         */
        public com.alvilin.schema.coachdesigner.VisibilityType xgetVisibility();
        
        /**
         * Sets the "visibility" attribute
         */
        public void setVisibility( com.alvilin.schema.coachdesigner.VisibilityType.Enum visibility );
        
        /**
         * Sets (as xml) the "visibility" attribute
         */
        public void xsetVisibility( com.alvilin.schema.coachdesigner.VisibilityType visibility );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty DependsOnRole that is not attached to any document, typed by
             * DependsOnRole.type. To build the element inside a document, call addNewDependsOnRole
             * on the document instead.
             */
            public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole newInstance()
            {
                // The context type loader from XmlBeans follows the current thread's context class
                // loader. Passing null options means the loader's defaults apply. The cast holds
                // because the instance is built for DependsOnRole.type.
                return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole.type, null );
            }
            
            /**
             * Works like the no-argument form but forwards the caller's XmlOptions. Passing null
             * here makes exactly the same call as the overload above.
             */
            public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole newInstance( org.apache.xmlbeans.XmlOptions options )
            {
                // The options are passed through unchanged, and the type stays fixed to the
                // element's schema type.
                return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DependsOnRoleDocument.DependsOnRole.type, options );
            }
            
            /**
             * The empty private constructor prevents any Factory object from being created; every
             * member is static.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty DependsOnRoleDocument that has no dependsOnRole element yet. Fill it
         * with addNewDependsOnRole, or with setDependsOnRole using an element created elsewhere.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument newInstance()
        {
            // This uses the document-level type rather than DependsOnRole.type, so the result is
            // the wrapping document and not the bare element.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with the caller's options forwarded; a null argument
         * behaves like the overload above.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            // The options go to the loader exactly as received; the loader supplies any defaults.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string against DependsOnRoleDocument.type. Malformed XML, or
            // content the loader cannot parse as that type, ends in XmlException. A result of some
            // other Java type would fail the cast with ClassCastException.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * String form with options; every parse overload below follows this same pattern of an
         * input source, the fixed document type and options or null.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Only the input source and options vary between overloads; the type argument keeps
            // every result typed as a DependsOnRoleDocument.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // For the File form, a failure to read the file comes back as IOException, while XML
            // or typing problems come back as XmlException.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * File form with options, for example to change how the loader reads the document.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Forwards the file and options to the loader, which reads the file itself.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * For the URL form, the loader opens and reads the URL itself, so connection or read
         * failures surface as IOException.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Null options means the loader's defaults when fetching and parsing the URL content.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * URL form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same delegation as the other URL overload, with options added.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * For the byte-stream form, the XML parser works out the character encoding from the bytes
         * and the XML declaration.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The stream is handed over as is; the loader reads it through to build the document.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * Byte-stream form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same call as the overload above, except that options are passed instead of null.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * For the Reader form, the characters are already decoded, so the caller's Reader sets the
         * encoding, not the bytes of the XML.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader consumes characters from r to build the typed document.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * Reader form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Delegates with options; errors surface as in the option-free Reader form.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * Parses from a javax.xml.stream reader that the caller has already positioned. Only
         * XmlException is declared, because no file or URL is opened here.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
            // The loader pulls events from sr to build the document.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * StAX form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Same delegation as the overload above, plus options.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * For the DOM form, the typed view is built from an existing org.w3c.dom.Node, such as a
         * Document or an Element, without reading external input.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
            // The node is passed to the loader with the document type and default options.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * DOM form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            // Same call as the overload above, except that options are passed instead of null.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * Accepts the XMLBeans XMLInputStream type, whose own XMLStreamException can be thrown
         * alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The loader reads events from xis to build the document.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * XMLInputStream form with the caller's options forwarded.
         */
        public static com.alvilin.schema.coachdesigner.DependsOnRoleDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same delegation as the overload above, with options added.
            return (com.alvilin.schema.coachdesigner.DependsOnRoleDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * Does not build a document. It returns a wrapper around xis that checks events against
         * DependsOnRoleDocument.type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The validating stream is produced by the same context type loader, so it follows the
            // same class loader as the parse methods.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, null );
        }
        
        /**
         * Validating-stream form with the caller's options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as the overload above, with options passed in place of null.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.DependsOnRoleDocument.type, options );
        }
        
        /**
         * The empty private constructor keeps this Factory static-only, like the element's nested
         * Factory.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
