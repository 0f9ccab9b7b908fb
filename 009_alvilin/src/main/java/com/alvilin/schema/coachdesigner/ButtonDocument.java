package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * An XML document.
 * This is a document type whose root element can be parsed and validated.
 */
public interface ButtonDocument extends XmlObject {

    /**
     * Resolved once, when the interface is first initialized. The cached class supplies the loader
     * that finds the compiled schema type system, and the handle selects this document type within
     * it. A mismatched handle or type-system name breaks type loading.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                    (ButtonDocumentClassLookup.buttonDocumentClass == null ?
                            ButtonDocumentClassLookup.buttonDocumentClass
                            = ButtonDocumentClassLookup.classForName("com.alvilin.schema.coachdesigner.ButtonDocument")
                                    :
                            ButtonDocumentClassLookup.buttonDocumentClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                    .resolveHandle("button5781doctype");

    /**
     * Gets the "button" element
     */
    ButtonDocument.Button getButton();

    /**
     * Sets the "button" element
     */
    void setButton(ButtonDocument.Button button);

    /**
     * Appends and returns a new empty "button" element
     */
    ButtonDocument.Button addNewButton();

    /**
     * An XML button element.
     * This is a complex type.
     * It may be constructed using its static Factory methods.
     */
    public interface Button extends org.apache.xmlbeans.XmlObject {

        /**
         * Resolves the button element type from the same type system. The class is cached in its
         * own field, separate from the document class.
         */
        SchemaType type =
                (SchemaType) XmlBeans.typeSystemForClassLoader(
                        (ButtonDocumentClassLookup.buttonClass == null ?
                                ButtonDocumentClassLookup.buttonClass =
                                        ButtonDocumentClassLookup.classForName("com.alvilin.schema.coachdesigner.ButtonDocument$Button")
                                        :
                                ButtonDocumentClassLookup.buttonClass).getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                        .resolveHandle("buttonbbefelemtype");

        /**
         * Gets the "label" element
         */
        LabelDocument.Label getLabel();

        /**
         * Sets the "label" element
         */
        void setLabel(LabelDocument.Label label);

        /**
         * Appends and returns a new empty "label" element
         */
        LabelDocument.Label addNewLabel();

        /**
         * Gets array of all "eventHandler" elements
         */
        EventHandlerDocument.EventHandler[] getEventHandlerArray();

        /**
         * Gets ith "eventHandler" element
         */
        EventHandlerDocument.EventHandler getEventHandlerArray(int i);

        /**
         * Returns number of "eventHandler" element
         */
        int sizeOfEventHandlerArray();

        /**
         * Sets array of all "eventHandler" element
         */
        void setEventHandlerArray(EventHandlerDocument.EventHandler[] eventHandlerArray);

        /**
         * Sets ith "eventHandler" element
         */
        void setEventHandlerArray(int i, EventHandlerDocument.EventHandler eventHandler);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "eventHandler" element
         */
        EventHandlerDocument.EventHandler insertNewEventHandler(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "eventHandler" element
         */
        EventHandlerDocument.EventHandler addNewEventHandler();

        /**
         * Removes the ith "eventHandler" element
         */
        void removeEventHandler(int i);

        /**
         * Gets the "id" attribute
         */
        String getId();

        /**
         * Gets (as xml) the "id" attribute
         */
        org.apache.xmlbeans.XmlID xgetId();

        /**
         * Sets the "id" attribute
         */
        void setId(String id);

        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId(org.apache.xmlbeans.XmlID id);

        /**
         * Gets the "styleClass" attribute
         */
        String getStyleClass();

        /**
         * Gets (as xml) the "styleClass" attribute
         */
        org.apache.xmlbeans.XmlNCName xgetStyleClass();

        /**
         * True if has "styleClass" attribute
         */
        boolean isSetStyleClass();

        /**
         * Sets the "styleClass" attribute
         */
        void setStyleClass(String styleClass);

        /**
         * Sets (as xml) the "styleClass" attribute
         */
        void xsetStyleClass(org.apache.xmlbeans.XmlNCName styleClass);

        /**
         * Unsets the "styleClass" attribute
         */
        void unsetStyleClass();

        /**
         * Gets the "decisionPoint" attribute
         */
        boolean getDecisionPoint();

        /**
         * Gets (as xml) the "decisionPoint" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetDecisionPoint();

        /**
         * True if has "decisionPoint" attribute
         */
        boolean isSetDecisionPoint();

        /**
         * Sets the "decisionPoint" attribute
         */
        void setDecisionPoint(boolean decisionPoint);

        /**
         * Sets (as xml) the "decisionPoint" attribute
         */
        void xsetDecisionPoint(org.apache.xmlbeans.XmlBoolean decisionPoint);

        /**
         * Unsets the "decisionPoint" attribute
         */
        void unsetDecisionPoint();

        /**
         * Gets the "isCancel" attribute
         */
        boolean getIsCancel();

        /**
         * Gets (as xml) the "isCancel" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetIsCancel();

        /**
         * True if has "isCancel" attribute
         */
        boolean isSetIsCancel();

        /**
         * Sets the "isCancel" attribute
         */
        void setIsCancel(boolean isCancel);

        /**
         * Sets (as xml) the "isCancel" attribute
         */
        void xsetIsCancel(org.apache.xmlbeans.XmlBoolean isCancel);

        /**
         * Unsets the "isCancel" attribute
         */
        void unsetIsCancel();

        /**
         * Gets the "expression" attribute
         */
        String getExpression();

        /**
         * Gets (as xml) the "expression" attribute
         */
        org.apache.xmlbeans.XmlString xgetExpression();

        /**
         * True if has "expression" attribute
         */
        boolean isSetExpression();

        /**
         * Sets the "expression" attribute
         */
        void setExpression(String expression);

        /**
         * Sets (as xml) the "expression" attribute
         */
        void xsetExpression(org.apache.xmlbeans.XmlString expression);

        /**
         * Unsets the "expression" attribute
         */
        void unsetExpression();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Creates a detached button value with default options. Its required attributes, such
             * as id, are not filled in.
             */
            public static Button newInstance() {
                return (Button) XmlBeans.getContextTypeLoader().newInstance(Button.type, null);
            }

            /**
             * Passes the given options through unchanged to the loader.
             */
            public static Button newInstance(XmlOptions options) {
                return (Button) XmlBeans.getContextTypeLoader().newInstance(Button.type, options);
            }

            // No constructor
            private Factory() {
            }
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this type. It has no root button element until setButton or
         * addNewButton adds one.
         */
        public static ButtonDocument newInstance() {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(ButtonDocument.type, null);
        }

        /**
         * Like the no-argument form, but the given options reach the loader.
         */
        public static ButtonDocument newInstance(XmlOptions options) {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(ButtonDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static ButtonDocument parse(String xmlAsString) throws XmlException {
            // Parses the whole string as a button document. Malformed XML or a type mismatch is
            // reported as XmlException, never as null.
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, ButtonDocument.type, null);
        }

        /**
         * String parse with caller options.
         */
        public static ButtonDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, ButtonDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static ButtonDocument parse(File file) throws XmlException, IOException {
            // Reads and parses the file. Read failures come as IOException, and bad content as
            // XmlException.
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, ButtonDocument.type, null);
        }

        /**
         * File parse with caller options.
         */
        public static ButtonDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, ButtonDocument.type, options);
        }

        /**
         * Opens the URL and parses its content. Network or read failures come as IOException.
         */
        public static ButtonDocument parse(URL u) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, ButtonDocument.type, null);
        }

        /**
         * URL parse with caller options.
         */
        public static ButtonDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, ButtonDocument.type, options);
        }

        /**
         * Parses bytes from the stream, leaving encoding detection to the parser. Closing the
         * stream is left to the caller.
         */
        public static ButtonDocument parse(InputStream is) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, ButtonDocument.type, null);
        }

        /**
         * Stream parse with caller options.
         */
        public static ButtonDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, ButtonDocument.type, options);
        }

        /**
         * Parses characters that are already decoded. Closing the reader is left to the caller.
         */
        public static ButtonDocument parse(Reader r) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, ButtonDocument.type, null);
        }

        /**
         * Reader parse with caller options.
         */
        public static ButtonDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, ButtonDocument.type, options);
        }

        /**
         * Parses from a StAX reader. Errors are reported only as XmlException.
         */
        public static ButtonDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, ButtonDocument.type, null);
        }

        /**
         * StAX parse with caller options.
         */
        public static ButtonDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, ButtonDocument.type, options);
        }

        /**
         * Builds the document from an existing DOM node.
         */
        public static ButtonDocument parse(org.w3c.dom.Node node) throws XmlException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, ButtonDocument.type, null);
        }

        /**
         * DOM parse with caller options.
         */
        public static ButtonDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, ButtonDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API, which can also throw its own
         * XMLStreamException.
         */
        public static ButtonDocument parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, ButtonDocument.type, null);
        }

        /**
         * XMLInputStream parse with caller options.
         */
        public static ButtonDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ButtonDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, ButtonDocument.type, options);
        }

        /**
         * Wraps the stream so that events are validated against this document type as they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ButtonDocument.type, null);
        }

        /**
         * Validating wrapper with caller options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ButtonDocument.type, options);
        }

        /**
         * The private constructor keeps this a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
