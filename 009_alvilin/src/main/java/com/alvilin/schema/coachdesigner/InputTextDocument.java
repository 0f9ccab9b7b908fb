/*
 * Binds an XML document whose root is an inputText element to typed Java objects through Apache
 * XmlBeans. A caller gets a document from the outer Factory, either empty through newInstance or
 * filled through one of the parse overloads, then reaches the root with getInputText or creates it
 * with addNewInputText. The root has an optional customization child and optional lines, format
 * and autoCompleteServiceRef attributes, each readable as a plain Java value or, through the
 * x-prefixed accessors, as its XML schema type. Each nested Factory hands its interface's static
 * type field to the XmlBeans loader, which builds or checks the matching schema type.
 */
package com.alvilin.schema.coachdesigner;

/**
 * An XML document.
 * This is a document type whose document element has element {@link com.alvilin.schema.coachdesigner.InputTextDocument.InputText InputText}
 */
public interface InputTextDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {

        /**
         * Builds an empty document with no options, using the loader XmlBeans ties to the current
         * thread's context class loader; the result has no inputText root until addNewInputText or
         * setInputText supplies one.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        /**
         * Passing null options here gives exactly the no-argument form above, since that form
         * passes null itself; non-null options change how the instance is created.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses the entire string as one XML document and casts the loader's result to this
            // type; malformed XML, or a root the loader cannot match to this document type, ends
            // in XmlException instead of a partial object.
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        /**
         * Every parse overload in this Factory comes as a pair, and the one-argument form always
         * passes null options, so it behaves the same as calling its partner with null.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.lang.String xmlAsString,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // A missing or unreadable file fails with IOException, and readable but invalid XML
            // fails with XmlException.
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.File file,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Reads the resource at the URL and parses it, with the same split between IOException for
         * access failures and XmlException for bad content as the file form.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.net.URL u,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Parses raw bytes, leaving character decoding to the XML parser, which works from the
         * document's own encoding declaration or byte-order mark.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.InputStream is,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Reads characters that are already decoded, so an encoding named in the XML declaration
         * does not change how the text is read.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(java.io.Reader r,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Builds the document from the events of a StAX reader; unlike the stream and file forms
         * it declares only XmlException.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Converts an existing DOM node, such as a Document or its root element, into this type;
         * only XmlException is declared.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(org.w3c.dom.Node node,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Reads from XmlBeans' own XMLInputStream event API, whose read failures are declared as
         * its XMLStreamException alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.InputTextDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                        org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.alvilin.schema.coachdesigner.InputTextDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * Parses nothing by itself: it wraps the given stream so that events read through the
         * returned stream are checked against this document type, and the caller drives that
         * checking by reading the wrapper.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.InputTextDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.InputTextDocument.type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods that has no state of
         * its own.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * Interface fields are implicitly public static final, so this runs once when the interface is
     * initialised, at the latest when a Factory method first reads it. It finds the schema type
     * system through this interface's defining class loader, whereas the factories use the
     * thread's context loader, and then resolves the document type by handle; if that lookup
     * fails, initialisation fails and no factory method can be used.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.InputTextDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("inputtexted4edoctype");

    /**
     * Gets the "inputText" element
     */
    com.alvilin.schema.coachdesigner.InputTextDocument.InputText getInputText();

    /**
     * Sets the "inputText" element
     */
    void setInputText(com.alvilin.schema.coachdesigner.InputTextDocument.InputText inputText);

    /**
     * Appends and returns a new empty "inputText" element
     */
    com.alvilin.schema.coachdesigner.InputTextDocument.InputText addNewInputText();

    /**
     * An XML inputText element.
     * <p/>
     * This is a complex type.
     */
    public interface InputText extends com.alvilin.schema.coachdesigner.LabeledControlType {
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {

            /**
             * Creates a standalone inputText object; the nested factories offer only newInstance,
             * so to read one from XML, parse an InputTextDocument and call getInputText on it.
             */
            public static com.alvilin.schema.coachdesigner.InputTextDocument.InputText newInstance() {
                return (com.alvilin.schema.coachdesigner.InputTextDocument.InputText) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.type, null);
            }

            public static com.alvilin.schema.coachdesigner.InputTextDocument.InputText newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.InputTextDocument.InputText) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.type, options);
            }

            private Factory() {
            } // No instance of this class allowed
        }

        /**
         * Resolves the type of the inputText element from the same type system as the document.
         * Because InputText extends LabeledControlType, it also carries whatever that type
         * declares. Every optional member below has isSet to tell absence from a value and unset
         * to remove it, and lines is typed as XmlPositiveInteger, so a value that meets the schema
         * is 1 or more, for example 3, while 0 or -2 do not.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("inputtext79cbelemtype");

        /**
         * Gets the "customization" element
         */
        com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization getCustomization();

        /**
         * True if has "customization" element
         */
        boolean isSetCustomization();

        /**
         * Sets the "customization" element
         */
        void setCustomization(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization customization);

        /**
         * Appends and returns a new empty "customization" element
         */
        com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization addNewCustomization();

        /**
         * Unsets the "customization" element
         */
        void unsetCustomization();

        /**
         * Gets the "lines" attribute
         */
        java.math.BigInteger getLines();

        /**
         * Gets (as xml) the "lines" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetLines();

        /**
         * True if has "lines" attribute
         */
        boolean isSetLines();

        /**
         * Sets the "lines" attribute
         */
        void setLines(java.math.BigInteger lines);

        /**
         * Sets (as xml) the "lines" attribute
         */
        void xsetLines(org.apache.xmlbeans.XmlPositiveInteger lines);

        /**
         * Unsets the "lines" attribute
         */
        void unsetLines();

        /**
         * Gets the "format" attribute
         */
        java.lang.String getFormat();

        /**
         * Gets (as xml) the "format" attribute
         */
        org.apache.xmlbeans.XmlString xgetFormat();

        /**
         * True if has "format" attribute
         */
        boolean isSetFormat();

        /**
         * Sets the "format" attribute
         */
        void setFormat(java.lang.String format);

        /**
         * Sets (as xml) the "format" attribute
         */
        void xsetFormat(org.apache.xmlbeans.XmlString format);

        /**
         * Unsets the "format" attribute
         */
        void unsetFormat();

        /**
         * Gets the "autoCompleteServiceRef" attribute
         */
        java.lang.String getAutoCompleteServiceRef();

        /**
         * Gets (as xml) the "autoCompleteServiceRef" attribute
         */
        org.apache.xmlbeans.XmlString xgetAutoCompleteServiceRef();

        /**
         * True if has "autoCompleteServiceRef" attribute
         */
        boolean isSetAutoCompleteServiceRef();

        /**
         * Sets the "autoCompleteServiceRef" attribute
         */
        void setAutoCompleteServiceRef(java.lang.String autoCompleteServiceRef);

        /**
         * Sets (as xml) the "autoCompleteServiceRef" attribute
         */
        void xsetAutoCompleteServiceRef(org.apache.xmlbeans.XmlString autoCompleteServiceRef);

        /**
         * Unsets the "autoCompleteServiceRef" attribute
         */
        void unsetAutoCompleteServiceRef();

        /**
         * An XML customization element.
         * <p/>
         * This is a complex type.
         */
        public interface Customization extends org.apache.xmlbeans.XmlObject {
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */

            public static final class Factory {

                /**
                 * Creates a standalone customization object that can then be attached to an
                 * inputText through setCustomization.
                 */
                public static com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization newInstance() {
                    return (com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization) org.apache.xmlbeans.XmlBeans
                            .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization.type, null);
                }

                public static com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization newInstance(org.apache.xmlbeans.XmlOptions options) {
                    return (com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization) org.apache.xmlbeans.XmlBeans
                            .getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization.type, options);
                }

                private Factory() {
                } // No instance of this class allowed
            }

            /**
             * Resolves the customization type from the same type system; its only member is the
             * optional maxlength attribute, an XmlPositiveInteger, so 255 meets the schema while 0
             * does not, and isSetMaxlength should be checked before reading to tell an absent
             * attribute from a set one.
             */
            org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.InputTextDocument.InputText.Customization.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("customizationde8celemtype");

            /**
             * Gets the "maxlength" attribute
             */
            java.math.BigInteger getMaxlength();

            /**
             * Gets (as xml) the "maxlength" attribute
             */
            org.apache.xmlbeans.XmlPositiveInteger xgetMaxlength();

            /**
             * True if has "maxlength" attribute
             */
            boolean isSetMaxlength();

            /**
             * Sets the "maxlength" attribute
             */
            void setMaxlength(java.math.BigInteger maxlength);

            /**
             * Sets (as xml) the "maxlength" attribute
             */
            void xsetMaxlength(org.apache.xmlbeans.XmlPositiveInteger maxlength);

            /**
             * Unsets the "maxlength" attribute
             */
            void unsetMaxlength();
        }
    }
}
