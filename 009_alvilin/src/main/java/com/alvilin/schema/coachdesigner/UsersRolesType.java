/*
 * Typed XMLBeans view of usersRolesType, a token that may take only the values Users, Roles or
 * UsersRoles. Each value exists as one Enum object held in Enum.table and also as an int code. The
 * interface exposes both through the USERS-style and INT_USERS-style constants, for identity
 * comparisons and switch statements. Factory creates empty instances, converts arbitrary objects
 * through newValue, or parses a token from the usual XML sources against the shared type constant.
 * enumValue and set move between a token instance and its Enum.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.w3c.dom.Node;

/**
 * An XML usersRolesType, a token restricted to the values of UsersRolesType.Enum.
 */
public interface UsersRolesType extends XmlToken
{
    /**
     * Loaded by handle from the type system that this interface's class loader finds; the Factory
     * methods below pass it to the loader so that the instances they produce are of this token
     * type.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(UsersRolesType.class.getClassLoader(),
                                              "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("usersrolestype76f4type");
    
    /**
     * The declared return type is the base class, so the result has to be cast to
     * UsersRolesType.Enum before it can be used as this enum.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Looked up by exact string in Enum.table, which is built during Enum's static initialisation
     * before forString can return. These constants are therefore the same objects that are stored
     * in the table, and they can be compared with ==.
     */
    static final Enum USERS = Enum.forString("Users");
    static final Enum ROLES = Enum.forString("Roles");
    static final Enum USERS_ROLES = Enum.forString("UsersRoles");
    
    /**
     * Copies of the Enum int codes. They are constant expressions, so they can serve as case
     * labels: for example, in switch (v.enumValue().intValue()), case INT_ROLES matches 2.
     */
    static final int INT_USERS = Enum.INT_USERS;
    static final int INT_ROLES = Enum.INT_ROLES;
    static final int INT_USERS_ROLES = Enum.INT_USERS_ROLES;
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.alvilin.schema.coachdesigner.UsersRolesType newValue(Object obj) {
          // Converts obj into a value of this simple type through the schema type itself rather
          // than through the context type loader; for example, newValue("Roles") gives a token
          // whose enumValue is ROLES.
          return (com.alvilin.schema.coachdesigner.UsersRolesType) type.newValue( obj ); }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType newInstance() {
          // Creates an empty token instance with the loader's default options.
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType newInstance( XmlOptions options ) {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.UsersRolesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the text as XML against this simple type and casts the result; input that is
          // not well-formed XML raises XmlException.
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, UsersRolesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( File file ) throws XmlException, IOException {
          // Reads and parses the whole file; failures while reading raise IOException, and
          // unparsable content raises XmlException.
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( file, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( file, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( java.net.URL u ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( u, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( u, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( InputStream is ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( is, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( is, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( Reader r ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( r, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( r, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( XMLStreamReader sr ) throws XmlException {
          // Takes a standard javax StAX reader, while the overloads below take the XMLBeans stream
          // type with its own exception.
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( sr, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( sr, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( Node node ) throws XmlException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( node, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( Node node, XmlOptions options ) throws XmlException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( node, UsersRolesType.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( xis, UsersRolesType.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.UsersRolesType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.UsersRolesType) XmlBeans.getContextTypeLoader().parse( xis, UsersRolesType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis in a stream that checks its events against this token type as they pass
          // through, instead of building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, UsersRolesType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, UsersRolesType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The enumerated values of usersRolesType.
     */
    final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum corresponding to the String value.
         * Will return null if no enum values exist with that string value.
         */
        public static com.alvilin.schema.coachdesigner.UsersRolesType.Enum forString(java.lang.String s)
            { return (com.alvilin.schema.coachdesigner.UsersRolesType.Enum) table.forString(s); }
        
        /**
         * Returns the enum corresponding to the int value.
         * Will return null if no enum values exist with that int value.
         */
        public static com.alvilin.schema.coachdesigner.UsersRolesType.Enum forInt(int i)
            { return (com.alvilin.schema.coachdesigner.UsersRolesType.Enum) table.forInt(i); }
        
        /**
         * Private, so the only instances are the three built into table below; that closed set is
         * what makes identity comparison with the interface constants meaningful.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes run from 1 to 3 in declaration order. For example, forInt(2) returns the Roles
         * entry, while 0 or 4 has no entry.
         */
        static final int INT_USERS = 1;
        static final int INT_ROLES = 2;
        static final int INT_USERS_ROLES = 3;
        
        /**
         * Maps each string and each int code to its single Enum object. Every entry pairs the
         * exact string that the interface constants look up with its INT_ code. A new value
         * therefore needs an Enum INT_ constant, a table entry and the matching interface
         * constants, all added together.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("Users", INT_USERS),
                new Enum("Roles", INT_ROLES),
                new Enum("UsersRoles", INT_USERS_ROLES),
            }
        );
        /**
         * Fixed serial version for the serialised form of these enum objects.
         */
        private static final long serialVersionUID = 1L;
        /**
         * During deserialisation the object just read is replaced by the table's instance for its
         * int code, so a deserialised ROLES is still == to UsersRolesType.ROLES.
         */
        private Object readResolve() { return forInt(intValue()); } 
    }
}
