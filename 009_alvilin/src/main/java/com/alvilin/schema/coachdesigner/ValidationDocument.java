/*
 * Binds a "validation" XML document and its single root element to typed Java views backed by the
 * XMLBeans runtime. Each of the two interfaces holds a static SchemaType. That type is resolved
 * from a compiled type system, found through the class loader of a class cached in
 * ValidationDocumentClassRefs. Every Factory method passes that SchemaType to the context type
 * loader, so the object it creates or parses is typed to it. A caller parses or creates a
 * ValidationDocument, reaches the root through getValidation or addNewValidation, and then works
 * with the optional client script and the optional UseBindingTypeValidation flag. The Factory
 * classes keep no state; the only shared state is the cached Class fields and the SchemaType
 * constants.
 */
package com.alvilin.schema.coachdesigner;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document holding a single "validation" element.
 */
public interface ValidationDocument extends XmlObject {
    /**
     * Evaluated when this field is first initialised: the ternary loads this interface's class
     * only while the cached field is still null, stores it there, and uses that class's loader to
     * open the named type system, from which resolveHandle picks the document type. If the class
     * cannot be found, classForName throws NoClassDefFoundError, so a broken classpath fails at
     * the first use of this field rather than later.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ValidationDocumentClassRefs.validationDocumentClass == null
            ? (ValidationDocumentClassRefs.validationDocumentClass = ValidationDocumentClassRefs.
            classForName("com.alvilin.schema.coachdesigner.ValidationDocument"))
            : ValidationDocumentClassRefs.validationDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("validation6d9adoctype");

    /**
     * Gets the "validation" element
     */
    com.alvilin.schema.coachdesigner.ValidationDocument.Validation getValidation();

    /**
     * Sets the "validation" element
     */
    void setValidation(com.alvilin.schema.coachdesigner.ValidationDocument.Validation validation);

    /**
     * Appends and returns a new empty "validation" element
     */
    com.alvilin.schema.coachdesigner.ValidationDocument.Validation addNewValidation();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Builds an empty document through the thread's context type loader; the null options
         * select the loader's defaults, and the cast relies on the loader building an instance for
         * this interface's SchemaType.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * Same as the no-argument form, but the caller's options are handed to the loader
         * unchanged.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument newInstance(XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the whole string as one XML document typed as this document; text that the
            // loader cannot parse makes it throw XmlException instead of returning.
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * Same as the string form, with the caller's options passed to the loader in place of the
         * defaults.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads and parses the file; a failure to read it surfaces as IOException, while
            // content that cannot be parsed surfaces as XmlException.
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * File form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * The loader opens the URL and reads from it, so both network or read failures
         * (IOException) and parse failures (XmlException) can occur.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * URL form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Parses the bytes of the stream as one XML document of this type.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * InputStream form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Parses characters from the reader instead of raw bytes.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * Reader form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Builds the document from a StAX reader; this form declares only XmlException, with no
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(XMLStreamReader sr) throws XmlException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * StAX form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Builds the document from a DOM node rather than from text.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(Node node) throws XmlException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * DOM form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(Node node, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Parses from the XMLBeans XMLInputStream API, which can also fail with its own
         * XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * XMLInputStream form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.ValidationDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.ValidationDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * Returns a stream that checks the events read through it against this document's
         * SchemaType, rather than building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.ValidationDocument.type, (XmlOptions) null);
        }

        /**
         * Validating wrapper with caller-supplied options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.ValidationDocument.type, options);
        }

        /**
         * The private constructor keeps the factory static-only.
         */
        private Factory() {
        } // No instance
    }

    /**
     * The "validation" element.
     */
    public interface Validation extends XmlObject {
        /**
         * Resolved like the document type, but through its own cached class field and element-type
         * handle. As a result, each of the two classes is loaded at most once and then reused.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ValidationDocumentClassRefs.validationClass == null
                ? (ValidationDocumentClassRefs.validationClass = ValidationDocumentClassRefs.
                classForName("com.alvilin.schema.coachdesigner.ValidationDocument$Validation"))
                : ValidationDocumentClassRefs.validationClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("validationde0felemtype");

        /**
         * Gets the client script
         */
        com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript getClientScript();

        /**
         * True if the client script is set
         */
        boolean isSetClientScript();

        /**
         * Sets the client script
         */
        void setClientScript(com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript clientScript);

        /**
         * Appends and returns a new empty client script
         */
        com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript addNewClientScript();

        /**
         * Unsets the client script
         */
        void unsetClientScript();

        /**
         * Gets the UseBindingTypeValidation flag
         */
        boolean getUseBindingTypeValidation();

        /**
         * Gets (as xml) the UseBindingTypeValidation flag
         */
        org.apache.xmlbeans.XmlBoolean xgetUseBindingTypeValidation();

        /**
         * True if the UseBindingTypeValidation flag is set
         */
        boolean isSetUseBindingTypeValidation();

        /**
         * Sets the UseBindingTypeValidation flag
         */
        void setUseBindingTypeValidation(boolean useBindingTypeValidation);

        /**
         * Sets (as xml) the UseBindingTypeValidation flag
         */
        void xsetUseBindingTypeValidation(org.apache.xmlbeans.XmlBoolean useBindingTypeValidation);

        /**
         * Unsets the UseBindingTypeValidation flag
         */
        void unsetUseBindingTypeValidation();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Builds a standalone "validation" element, which can then be given to setValidation
             * on a document.
             */
            public static com.alvilin.schema.coachdesigner.ValidationDocument.Validation newInstance() {
                return (com.alvilin.schema.coachdesigner.ValidationDocument.Validation) XmlBeans.getContextTypeLoader()
                        .newInstance(com.alvilin.schema.coachdesigner.ValidationDocument.Validation.type, (XmlOptions) null);
            }

            /**
             * Standalone element with caller-supplied options.
             */
            public static com.alvilin.schema.coachdesigner.ValidationDocument.Validation newInstance(XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.ValidationDocument.Validation) XmlBeans.getContextTypeLoader()
                        .newInstance(com.alvilin.schema.coachdesigner.ValidationDocument.Validation.type, options);
            }

            /**
             * Private so this element factory cannot be instantiated either.
             */
            private Factory() {
            } // No instance
        }
    }
}
