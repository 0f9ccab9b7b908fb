/*
 * Describes, through Apache XmlBeans, a schema complex type that extends ControlType with an
 * optional label child whose type is the LabelDocument.Label element type. Five methods handle
 * that child: getLabel reads it, isSetLabel tests for it, setLabel sets it from a given Label,
 * addNewLabel appends an empty one and returns it, and unsetLabel removes it. The type field is
 * resolved once, through the class cached in LabeledControlTypeLoader, and every Factory method
 * hands that SchemaType to the XmlBeans context type loader.
 * LabeledCustomHTMLDocument.LabeledCustomHTML extends this interface, so it inherits all five
 * label methods.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML labeledControlType.
 *
 * This is a complex type.
 */
public interface LabeledControlType extends com.alvilin.schema.coachdesigner.ControlType
{
    /**
     * Follows the same steps as LabelDocument.type: a cache check on
     * LabeledControlTypeLoader.labeledControlTypeClass, Class.forName on first use, then that
     * class's own loader to find the type system and resolveHandle to pick out this complex type.
     * LabeledCustomHTML declares its own type field, which hides this one. Code that names the
     * field through that subinterface therefore gets the subtype's schema type, not this one.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((LabeledControlTypeLoader.labeledControlTypeClass == null ? (LabeledControlTypeLoader.labeledControlTypeClass = LabeledControlTypeLoader.loadClass("com.alvilin.schema.coachdesigner.LabeledControlType")) : LabeledControlTypeLoader.labeledControlTypeClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("labeledcontroltypec4fftype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance of this complex type with default options, using the loader
         * XmlBeans associates with the current thread.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType newInstance() {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        /**
         * Passes the caller's options straight through; null is accepted, since the no-argument
         * form passes exactly that.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string against this complex type; text that is not well-formed XML is
          // reported through XmlException.
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.File file) throws XmlException, java.io.IOException {
          // Opens and reads the file itself. IOException covers access problems, and XmlException
          // covers content that does not parse.
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /**
         * Loads the document from the URL before parsing it, so both network or file errors and
         * content errors can arise.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Reads bytes, so the parser rather than the caller decides how they decode into
          // characters.
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Reads characters that are already decoded, so the encoding was fixed when the Reader
          // was created.
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /**
         * Consumes events from a caller-supplied StAX reader; no IOException is declared, because
         * the reader owns the input.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /**
         * Builds an instance from an existing DOM node instead of from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /**
         * Reads from XmlBeans' own XMLInputStream, whose failures come back as XMLStreamException
         * alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledControlType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabeledControlType) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        /**
         * Produces a stream that checks its events against labeledControlType as they are read; it
         * does not return a bound object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabeledControlType.type, null );
        }

        /**
         * Same validating wrapper as above, with caller options forwarded to the type loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabeledControlType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the "label" element
     */
    com.alvilin.schema.coachdesigner.LabelDocument.Label getLabel();

    /**
     * True if has "label" element
     */
    boolean isSetLabel();

    /**
     * Sets the "label" element
     */
    void setLabel(com.alvilin.schema.coachdesigner.LabelDocument.Label label);

    /**
     * Appends and returns a new empty "label" element
     */
    com.alvilin.schema.coachdesigner.LabelDocument.Label addNewLabel();

    /**
     * Unsets the "label" element
     */
    void unsetLabel();
}
