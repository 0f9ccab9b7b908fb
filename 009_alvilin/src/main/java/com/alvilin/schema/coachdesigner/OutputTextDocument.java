/*
 * Gives typed XMLBeans access to an XML document whose root is a single outputText element. Each
 * of the two nested types resolves its SchemaType once, through a Class cached in
 * OutputTextDocumentClassRefs, and both Factory classes pass that SchemaType to the context type
 * loader on every create or parse call. A caller gets a document from the outer Factory, then
 * reaches the element through getOutputText or addNewOutputText. OutputText adds optional text and
 * format values and contentDependency and basedOn children to what it inherits from
 * LabeledControlType. Only the outer Factory parses; the inner one only creates empty elements.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one outputText element.
 */
public interface OutputTextDocument extends XmlObject
{
    /**
     * Computed when this interface is first initialized. If OutputTextDocumentClassRefs has no
     * cached Class yet, this interface is loaded by name and stored there. That class's loader is
     * then used to find the named XMLBeans type system, and the document type handle is resolved
     * in it. A failed class lookup throws NoClassDefFoundError out of loadClass, which propagates
     * out of the interface's initialization. Every method of the outer Factory passes this value
     * as the expected type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (OutputTextDocumentClassRefs.outputTextDocumentClass == null
                ? (OutputTextDocumentClassRefs.outputTextDocumentClass = OutputTextDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.OutputTextDocument"))
                : OutputTextDocumentClassRefs.outputTextDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("outputtext94e5doctype");

    /**
     * Gets the "outputText" element
     */
    OutputTextDocument.OutputText getOutputText();

    /**
     * Sets the "outputText" element
     */
    void setOutputText(OutputTextDocument.OutputText outputText);

    /**
     * Appends and returns a new empty "outputText" element
     */
    OutputTextDocument.OutputText addNewOutputText();

    /**
     * An XML outputText.
     */
    public interface OutputText extends LabeledControlType
    {
        /**
         * Uses the same lookup as the document type, but caches the nested interface under its own
         * field. It loads the class by its binary name with a dollar sign, the form Class.forName
         * accepts for a nested type; a dotted name would end in ClassNotFoundException. Both
         * fields name the same type system, so the element type comes from the same schema set as
         * the document type.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                (OutputTextDocumentClassRefs.outputTextDocumentOutputTextClass == null
                    ? (OutputTextDocumentClassRefs.outputTextDocumentOutputTextClass = OutputTextDocumentClassRefs.loadClass("com.alvilin.schema.coachdesigner.OutputTextDocument$OutputText"))
                    : OutputTextDocumentClassRefs.outputTextDocumentOutputTextClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("outputtext4fefelemtype");

        /**
         * Gets "text"
         */
        java.lang.String getText();

        /**
         * Gets (as xml) "text"
         */
        org.apache.xmlbeans.XmlString xgetText();

        /**
         * True if has "text"
         */
        boolean isSetText();

        /**
         * Sets "text"
         */
        void setText(java.lang.String text);

        /**
         * Sets (as xml) "text"
         */
        void xsetText(org.apache.xmlbeans.XmlString text);

        /**
         * Unsets "text"
         */
        void unsetText();

        /**
         * Gets the "contentDependency" element
         */
        com.alvilin.schema.coachdesigner.ContentDependencyType getContentDependency();

        /**
         * Sets the "contentDependency" element
         */
        void setContentDependency(com.alvilin.schema.coachdesigner.ContentDependencyType contentDependency);

        /**
         * Appends and returns a new empty "contentDependency" element
         */
        com.alvilin.schema.coachdesigner.ContentDependencyType addNewContentDependency();

        /**
         * Gets the "basedOn" element
         */
        com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn getBasedOn();

        /**
         * Sets the "basedOn" element
         */
        void setBasedOn(com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn basedOn);

        /**
         * Appends and returns a new empty "basedOn" element
         */
        com.alvilin.schema.coachdesigner.BasedOnDocument.BasedOn addNewBasedOn();

        /**
         * Gets "format"
         */
        java.lang.String getFormat();

        /**
         * Gets (as xml) "format"
         */
        org.apache.xmlbeans.XmlString xgetFormat();

        /**
         * True if has "format"
         */
        boolean isSetFormat();

        /**
         * Sets "format"
         */
        void setFormat(java.lang.String format);

        /**
         * Sets (as xml) "format"
         */
        void xsetFormat(org.apache.xmlbeans.XmlString format);

        /**
         * Unsets "format"
         */
        void unsetFormat();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a new OutputText with default options (null); none of text, format,
             * contentDependency or basedOn is set on it. The nested Factory offers only creation:
             * parsing goes through the outer Factory, which expects a whole document.
             */
            public static OutputTextDocument.OutputText newInstance() {
              return (OutputTextDocument.OutputText) XmlBeans.getContextTypeLoader().newInstance( OutputTextDocument.OutputText.type, null );
            }

            /**
             * Same as the overload above, but hands the caller's options to the loader; a null
             * argument gives the same call as that overload.
             */
            public static OutputTextDocument.OutputText newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (OutputTextDocument.OutputText) XmlBeans.getContextTypeLoader().newInstance( OutputTextDocument.OutputText.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Starts a document that has no outputText element yet; addNewOutputText or setOutputText
         * supplies it.
         */
        public static OutputTextDocument newInstance() {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().newInstance( OutputTextDocument.type, null );
        }

        public static OutputTextDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().newInstance( OutputTextDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */

        public static OutputTextDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML of OutputTextDocument.type through the context type
          // loader and casts the result to this interface; malformed XML raises XmlException.
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, OutputTextDocument.type, null );
        }

        /** @param xmlAsString the string value to parse */

        public static OutputTextDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, OutputTextDocument.type, options );
        }

        /** @param file the file from which to load an xml document */

        public static OutputTextDocument parse(java.io.File file) throws XmlException, IOException {
          // Reads the file and parses it; a failure to open or read it arrives as IOException,
          // kept apart from XmlException for bad content.
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( file, OutputTextDocument.type, null );
        }

        /** @param file the file from which to load an xml document */

        public static OutputTextDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( file, OutputTextDocument.type, options );
        }

        /**
         * Fetches the content from the URL before parsing, so network or access errors arrive as
         * IOException.
         */
        public static OutputTextDocument parse(java.net.URL u) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( u, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( u, OutputTextDocument.type, options );
        }

        /**
         * Takes raw bytes, so the character encoding is worked out from the XML itself, unlike the
         * Reader overload, whose characters are already decoded.
         */
        public static OutputTextDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( is, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( is, OutputTextDocument.type, options );
        }

        /**
         * Takes characters that are already decoded, so an encoding named in the XML declaration
         * does not change how they are read.
         */
        public static OutputTextDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( r, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( r, OutputTextDocument.type, options );
        }

        /**
         * Takes events from a StAX XMLStreamReader; unlike the byte and character overloads, it
         * declares no IOException.
         */
        public static OutputTextDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( sr, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( sr, OutputTextDocument.type, options );
        }

        /**
         * Builds the typed document from an existing DOM node instead of from text.
         */
        public static OutputTextDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( node, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( node, OutputTextDocument.type, options );
        }

        /**
         * Reads from the XMLBeans XMLInputStream API, so reading problems surface as that API's
         * XMLStreamException in addition to XmlException.
         */
        public static OutputTextDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( xis, OutputTextDocument.type, null );
        }

        public static OutputTextDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (OutputTextDocument) XmlBeans.getContextTypeLoader().parse( xis, OutputTextDocument.type, options );
        }

        /**
         * Builds no document. It returns a stream that yields the events of xis while validating
         * them against OutputTextDocument.type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, OutputTextDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, OutputTextDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
