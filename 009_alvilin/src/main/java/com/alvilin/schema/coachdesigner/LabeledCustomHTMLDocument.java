/*
 * Binds, through Apache XmlBeans, an XML document whose root is a labeledCustomHTML element. The
 * document interface reaches that single root with getLabeledCustomHTML, setLabeledCustomHTML and
 * addNewLabeledCustomHTML. The nested LabeledCustomHTML extends LabeledControlType, so besides the
 * inherited label methods it adds content and designContent, each with get, xget, isSet, set, xset
 * and unset. Both values are typed as XmlString rather than the XmlNormalizedString that the label
 * uses; under XML Schema rules, tabs and line breaks in them are kept rather than turned into
 * spaces. Both interfaces resolve their SchemaType once through the classes cached in
 * LabeledCustomHTMLDocumentLoader, and only the document's Factory can parse input.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Localname: labeledCustomHTML
 * Java type: com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument
 */
public interface LabeledCustomHTMLDocument extends XmlObject
{
    /**
     * Resolves the document type lazily on interface initialization.
     * LabeledCustomHTMLDocumentLoader.labeledCustomHTMLDocumentClass is filled by Class.forName
     * only while it is null, and that class's loader is then used to find the named type system
     * and select this document's handle. A class that cannot be loaded surfaces as
     * NoClassDefFoundError, wrapping the original ClassNotFoundException.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((LabeledCustomHTMLDocumentLoader.labeledCustomHTMLDocumentClass == null ? (LabeledCustomHTMLDocumentLoader.labeledCustomHTMLDocumentClass = LabeledCustomHTMLDocumentLoader.loadClass("com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument")) : LabeledCustomHTMLDocumentLoader.labeledCustomHTMLDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("labeledcustomhtml15d6doctype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; the result still needs
         * addNewLabeledCustomHTML or setLabeledCustomHTML before it has a root element to work on.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        /**
         * Forwards the caller's options unchanged; the no-argument form shows that null is
         * accepted.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string expecting a labeledCustomHTML document; XML that does not parse is
          // reported through XmlException.
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the named file, so access problems arrive as IOException and content problems as
          // XmlException.
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /**
         * Retrieves whatever the URL points to and parses it as this document type.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Takes raw bytes and leaves the character decoding to the parser.
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Takes decoded characters, so an encoding named in the XML declaration cannot change
          // how they are read.
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /**
         * Binds the document from events pulled off a StAX reader that the caller provides and
         * positions.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /**
         * Binds an existing DOM node as this document type; since no input is read, only
         * XmlException can arise.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /**
         * Accepts XmlBeans' own event stream; XMLStreamException reports failures of that stream
         * itself.
         */
        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        /**
         * Wraps the stream so that its events are validated against this document type while being
         * read, with no object built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, null );
        }

        /**
         * Validating wrapper with caller options forwarded to the type loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the "labeledCustomHTML" element
     */
    com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML getLabeledCustomHTML();

    /**
     * Sets the "labeledCustomHTML" element
     */
    void setLabeledCustomHTML(com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML labeledCustomHTML);

    /**
     * Appends and returns a new empty "labeledCustomHTML" element
     */
    com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML addNewLabeledCustomHTML();

    /**
     * An XML labeledCustomHTML element type.
     *
     * This is a complex type.
     */
    public interface LabeledCustomHTML extends com.alvilin.schema.coachdesigner.LabeledControlType
    {
        /**
         * Resolved like the document type above, but cached in
         * LabeledCustomHTMLDocumentLoader.labeledCustomHTMLClass and loaded by its binary name
         * with a dollar sign, as Class.forName requires for a nested interface. This field hides
         * LabeledControlType.type, so LabeledCustomHTML.type names the element type while the
         * inherited label methods keep working on the same object.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((LabeledCustomHTMLDocumentLoader.labeledCustomHTMLClass == null ? (LabeledCustomHTMLDocumentLoader.labeledCustomHTMLClass = LabeledCustomHTMLDocumentLoader.loadClass("com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument$LabeledCustomHTML")) : LabeledCustomHTMLDocumentLoader.labeledCustomHTMLClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("labeledcustomhtml1adbelemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Only newInstance is offered here, so an element read from XML is reached through a
             * parsed LabeledCustomHTMLDocument's getLabeledCustomHTML rather than parsed by
             * itself.
             */
            public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML newInstance() {
              return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML.type, null );
            }

            /**
             * Options form of the above; null behaves as in the no-argument form, which passes
             * exactly that.
             */
            public static com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument.LabeledCustomHTML.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }

        /**
         * Gets the "content" value
         */
        java.lang.String getContent();

        /**
         * Gets (as xml) the "content" value
         */
        org.apache.xmlbeans.XmlString xgetContent();

        /**
         * True if has "content" value
         */
        boolean isSetContent();

        /**
         * Sets the "content" value
         */
        void setContent(java.lang.String content);

        /**
         * Sets (as xml) the "content" value
         */
        void xsetContent(org.apache.xmlbeans.XmlString content);

        /**
         * Unsets the "content" value
         */
        void unsetContent();

        /**
         * Gets the "designContent" value
         */
        java.lang.String getDesignContent();

        /**
         * Gets (as xml) the "designContent" value
         */
        org.apache.xmlbeans.XmlString xgetDesignContent();

        /**
         * True if has "designContent" value
         */
        boolean isSetDesignContent();

        /**
         * Sets the "designContent" value
         */
        void setDesignContent(java.lang.String designContent);

        /**
         * Sets (as xml) the "designContent" value
         */
        void xsetDesignContent(org.apache.xmlbeans.XmlString designContent);

        /**
         * Unsets the "designContent" value
         */
        void unsetDesignContent();
    }
}
