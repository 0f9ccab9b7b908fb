/*
 * Typed XMLBeans view of an XML document whose single root is a userRoleInputText element,
 * together with the type of that element. Callers get a document through Factory, either empty
 * through newInstance or read through parse from a string, file, URL, byte stream, reader, StAX
 * reader, DOM node or XMLBeans stream. Every one of those routes hands the shared type constant to
 * the context type loader, so that constant must resolve before any factory call can work. From
 * the document, getUserRoleInputText, setUserRoleInputText or addNewUserRoleInputText reach the
 * element. The element's filter and usersRoles attributes can be read and written as plain values
 * or as XML values, tested for presence and removed.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/**
 * A document containing one userRoleInputText element.
 */
public interface UserRoleInputTextDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised: the schema type system is looked up
     * through this interface's own class loader, and the document type is picked from it by
     * handle. Every Factory method below passes this object to the loader, so the documents it
     * creates and parses carry this type.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(UserRoleInputTextDocument.class.getClassLoader(),
                                              "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("userroleinputtext180fdoctype");
    
    /**
     * Gets the "userRoleInputText" element
     */
    UserRoleInputTextDocument.UserRoleInputText getUserRoleInputText();
    
    /**
     * Sets the "userRoleInputText" element
     */
    void setUserRoleInputText(UserRoleInputTextDocument.UserRoleInputText userRoleInputText);
    
    /**
     * Appends and returns a new empty "userRoleInputText" element
     */
    UserRoleInputTextDocument.UserRoleInputText addNewUserRoleInputText();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static UserRoleInputTextDocument newInstance() {
          // A null options argument makes the context type loader use its defaults. The result is
          // an empty document with no userRoleInputText element yet, so call
          // addNewUserRoleInputText or setUserRoleInputText before working with the element.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().newInstance( UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument newInstance( XmlOptions options ) {
          // Same as the no-argument form, except that the caller's options are passed on to the
          // loader unchanged.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().newInstance( UserRoleInputTextDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static UserRoleInputTextDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the text as XML against the document type and casts the loader's result to this
          // interface; input that is not well-formed XML surfaces as XmlException.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, UserRoleInputTextDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static UserRoleInputTextDocument parse( File file ) throws XmlException, IOException {
          // Reads the whole file. IOException covers failures while opening or reading it, and
          // XmlException covers content that cannot be parsed.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( file, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( file, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( java.net.URL u ) throws XmlException, IOException {
          // Opens the URL and parses what it returns, using default options.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( u, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( u, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( InputStream is ) throws XmlException, IOException {
          // The byte-stream form lets the parser take the character encoding from the XML
          // declaration. The Reader form below is given characters that are already decoded.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( is, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( is, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( Reader r ) throws XmlException, IOException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( r, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( r, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( XMLStreamReader sr ) throws XmlException {
          // Reads from a standard javax StAX reader, rather than from the XMLBeans stream API that
          // the overloads further down use.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( sr, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( sr, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( Node node ) throws XmlException {
          // Builds the typed document from an existing DOM node, using default options.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( node, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( node, UserRoleInputTextDocument.type, options );
        }
        
        public static UserRoleInputTextDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans XMLInputStream from org.apache.xmlbeans.xml.stream, which brings
          // its own XMLStreamException in addition to XmlException.
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( xis, UserRoleInputTextDocument.type, null );
        }
        
        public static UserRoleInputTextDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (UserRoleInputTextDocument) XmlBeans.getContextTypeLoader().parse( xis, UserRoleInputTextDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no object. It returns a stream that delivers the events of xis while checking
          // them against the document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, UserRoleInputTextDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, UserRoleInputTextDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML userRoleInputText element.
     */
    public interface UserRoleInputText extends LabeledControlType
    {
        /**
         * Resolved through the same class-loader lookup and type system as the document type, but
         * by the handle of the element's own type, which extends LabeledControlType.
         */
        public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(UserRoleInputTextDocument.UserRoleInputText.class.getClassLoader(),
                                                  "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("userroleinputtextc8cdelemtype");
        
        /**
         * Gets the "filter" attribute
         */
        java.lang.String getFilter();
        
        /**
         * Gets (as xml) the "filter" attribute
         */
        org.apache.xmlbeans.XmlString xgetFilter();
        
        /**
         * True if has "filter" attribute
         */
        boolean isSetFilter();
        
        /**
         * Sets the "filter" attribute
         */
        void setFilter(java.lang.String filter);
        
        /**
         * Sets (as xml) the "filter" attribute
         */
        void xsetFilter(org.apache.xmlbeans.XmlString filter);
        
        /**
         * Unsets the "filter" attribute
         */
        void unsetFilter();
        
        /**
         * Gets the "usersRoles" attribute
         */
        com.alvilin.schema.coachdesigner.UsersRolesType.Enum getUsersRoles();
        
        /**
         * Gets (as xml) the "usersRoles" attribute
         */
        com.alvilin.schema.coachdesigner.UsersRolesType xgetUsersRoles();
        
        /**
         * True if has "usersRoles" attribute
         */
        boolean isSetUsersRoles();
        
        /**
         * Sets the "usersRoles" attribute
         */
        void setUsersRoles(com.alvilin.schema.coachdesigner.UsersRolesType.Enum usersRoles);
        
        /**
         * Sets (as xml) the "usersRoles" attribute
         */
        void xsetUsersRoles(com.alvilin.schema.coachdesigner.UsersRolesType usersRoles);
        
        /**
         * Unsets the "usersRoles" attribute
         */
        void unsetUsersRoles();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText newInstance() {
              // Creates a free-standing element that is not attached to any document. This Factory
              // has no parse methods, so XML text has to go through
              // UserRoleInputTextDocument.Factory.parse and then getUserRoleInputText.
              return (com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText.type, null );
            }
            
            public static com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText newInstance( XmlOptions options ) {
              // Same as the no-argument form, with the caller's options passed to the loader.
              return (com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.UserRoleInputTextDocument.UserRoleInputText.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
