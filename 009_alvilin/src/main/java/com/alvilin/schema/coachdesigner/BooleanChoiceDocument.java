package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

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
public interface BooleanChoiceDocument extends XmlObject {

    /**
     * Resolved once, when the interface is first initialized. The class is looked up by name and
     * cached in the lookup class, and its class loader finds the compiled schema type system; the
     * handle string then picks this document type out of it. The handle and type-system name must
     * match the compiled schema resources, or resolveHandle cannot find the type.
     */
    SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                    (BooleanChoiceDocumentClassLookup.booleanChoiceDocumentClass == null ?
                            BooleanChoiceDocumentClassLookup.booleanChoiceDocumentClass
                            = BooleanChoiceDocumentClassLookup.classForName("com.alvilin.schema.coachdesigner.BooleanChoiceDocument")
                                    :
                            BooleanChoiceDocumentClassLookup.booleanChoiceDocumentClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                    .resolveHandle("booleanchoice633cdoctype");

    /**
     * Gets the "booleanChoice" element
     */
    BooleanChoiceDocument.BooleanChoice getBooleanChoice();

    /**
     * Sets the "booleanChoice" element
     */
    void setBooleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice);

    /**
     * Appends and returns a new empty "booleanChoice" element
     */
    BooleanChoiceDocument.BooleanChoice addNewBooleanChoice();

    /**
     * An XML booleanChoice element.
     * This is a complex type.
     * It may be constructed using its static Factory methods.
     */
    public interface BooleanChoice extends LabeledControlType {

        /**
         * Same lookup as the outer type, but cached in a separate field and resolved to the
         * element's own type handle. Both handles come from the one type system, so both types
         * load from the same class loader.
         */
        SchemaType type =
                (SchemaType) XmlBeans.typeSystemForClassLoader(
                        (BooleanChoiceDocumentClassLookup.booleanChoiceClass == null ?
                                BooleanChoiceDocumentClassLookup.booleanChoiceClass =
                                        BooleanChoiceDocumentClassLookup.classForName("com.alvilin.schema.coachdesigner.BooleanChoiceDocument$BooleanChoice")
                                        :
                                BooleanChoiceDocumentClassLookup.booleanChoiceClass).getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                        .resolveHandle("booleanchoice7ba7elemtype");

        /**
         * Gets the "trueChoice" element
         */
        String getTrueChoice();

        /**
         * Gets (as xml) the "trueChoice" element
         */
        org.apache.xmlbeans.XmlNormalizedString xgetTrueChoice();

        /**
         * True if has "trueChoice" element
         */
        boolean isSetTrueChoice();

        /**
         * Sets the "trueChoice" element
         */
        void setTrueChoice(String trueChoice);

        /**
         * Sets (as xml) the "trueChoice" element
         */
        void xsetTrueChoice(org.apache.xmlbeans.XmlNormalizedString trueChoice);

        /**
         * Unsets the "trueChoice" element
         */
        void unsetTrueChoice();

        /**
         * Gets the "falseChoice" element
         */
        String getFalseChoice();

        /**
         * Gets (as xml) the "falseChoice" element
         */
        org.apache.xmlbeans.XmlNormalizedString xgetFalseChoice();

        /**
         * True if has "falseChoice" element
         */
        boolean isSetFalseChoice();

        /**
         * Sets the "falseChoice" element
         */
        void setFalseChoice(String falseChoice);

        /**
         * Sets (as xml) the "falseChoice" element
         */
        void xsetFalseChoice(org.apache.xmlbeans.XmlNormalizedString falseChoice);

        /**
         * Unsets the "falseChoice" element
         */
        void unsetFalseChoice();

        /**
         * Gets the "visualCheckboxes" element
         */
        VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes();

        /**
         * True if has "visualCheckboxes" element
         */
        boolean isSetVisualCheckboxes();

        /**
         * Sets the "visualCheckboxes" element
         */
        void setVisualCheckboxes(VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes);

        /**
         * Appends and returns a new empty "visualCheckboxes" element
         */
        VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes();

        /**
         * Unsets the "visualCheckboxes" element
         */
        void unsetVisualCheckboxes();

        /**
         * Gets the "visualDropDown" element
         */
        VisualDropDownDocument.VisualDropDown getVisualDropDown();

        /**
         * True if has "visualDropDown" element
         */
        boolean isSetVisualDropDown();

        /**
         * Sets the "visualDropDown" element
         */
        void setVisualDropDown(VisualDropDownDocument.VisualDropDown visualDropDown);

        /**
         * Appends and returns a new empty "visualDropDown" element
         */
        VisualDropDownDocument.VisualDropDown addNewVisualDropDown();

        /**
         * Unsets the "visualDropDown" element
         */
        void unsetVisualDropDown();

        /**
         * Gets the "visualRadioButtons" element
         */
        VisualRadioButtonsDocument.VisualRadioButtons getVisualRadioButtons();

        /**
         * True if has "visualRadioButtons" element
         */
        boolean isSetVisualRadioButtons();

        /**
         * Sets the "visualRadioButtons" element
         */
        void setVisualRadioButtons(VisualRadioButtonsDocument.VisualRadioButtons visualRadioButtons);

        /**
         * Appends and returns a new empty "visualRadioButtons" element
         */
        VisualRadioButtonsDocument.VisualRadioButtons addNewVisualRadioButtons();

        /**
         * Unsets the "visualRadioButtons" element
         */
        void unsetVisualRadioButtons();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Creates a detached booleanChoice value of this element type through the context type
             * loader. A null options argument means the loader's default options.
             */
            public static BooleanChoiceDocument.BooleanChoice newInstance() {
                return (BooleanChoiceDocument.BooleanChoice) XmlBeans.getContextTypeLoader()
                        .newInstance(BooleanChoiceDocument.BooleanChoice.type, null);
            }

            /**
             * Passes the options through unchanged to the loader, so any creation setting the
             * loader honors applies here.
             */
            public static BooleanChoiceDocument.BooleanChoice newInstance(XmlOptions options) {
                return (BooleanChoiceDocument.BooleanChoice) XmlBeans.getContextTypeLoader()
                        .newInstance(BooleanChoiceDocument.BooleanChoice.type, options);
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
         * Creates an empty document of this type with default options. The root element is absent
         * until setBooleanChoice or addNewBooleanChoice adds it.
         */
        public static BooleanChoiceDocument newInstance() {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(BooleanChoiceDocument.type, null);
        }

        /**
         * Like the no-argument form, but the given options reach the loader.
         */
        public static BooleanChoiceDocument newInstance(XmlOptions options) {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(BooleanChoiceDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static BooleanChoiceDocument parse(String xmlAsString) throws XmlException {
            // Parses the whole string as a booleanChoice document. Malformed XML, or XML that does
            // not fit this document type, is reported as XmlException rather than returned as
            // null. The cast holds because the loader is asked for exactly this type.
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, BooleanChoiceDocument.type, null);
        }

        /**
         * Same as the single-argument parse, with caller options passed to the loader.
         */
        public static BooleanChoiceDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, BooleanChoiceDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static BooleanChoiceDocument parse(File file) throws XmlException, IOException {
            // Reads and parses the file. Read failures surface as IOException, and bad content
            // surfaces as XmlException.
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, BooleanChoiceDocument.type, null);
        }

        /**
         * File parse with caller options.
         */
        public static BooleanChoiceDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, BooleanChoiceDocument.type, options);
        }

        /**
         * Opens the URL and parses what it returns. Connection or read failures surface as
         * IOException.
         */
        public static BooleanChoiceDocument parse(URL u) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, BooleanChoiceDocument.type, null);
        }

        /**
         * URL parse with caller options.
         */
        public static BooleanChoiceDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, BooleanChoiceDocument.type, options);
        }

        /**
         * Parses bytes from the stream. The character encoding is left to the parser, and closing
         * the stream is left to the caller.
         */
        public static BooleanChoiceDocument parse(InputStream is) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, BooleanChoiceDocument.type, null);
        }

        /**
         * Stream parse with caller options.
         */
        public static BooleanChoiceDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, BooleanChoiceDocument.type, options);
        }

        /**
         * Parses characters that are already decoded, so no byte encoding is involved. Closing the
         * reader is left to the caller.
         */
        public static BooleanChoiceDocument parse(Reader r) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, BooleanChoiceDocument.type, null);
        }

        /**
         * Reader parse with caller options.
         */
        public static BooleanChoiceDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, BooleanChoiceDocument.type, options);
        }

        /**
         * Parses from a StAX reader. Only XmlException is declared, because stream errors come
         * through that type.
         */
        public static BooleanChoiceDocument parse(XMLStreamReader sr) throws XmlException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, BooleanChoiceDocument.type, null);
        }

        /**
         * StAX parse with caller options.
         */
        public static BooleanChoiceDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, BooleanChoiceDocument.type, options);
        }

        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static BooleanChoiceDocument parse(org.w3c.dom.Node node) throws XmlException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, BooleanChoiceDocument.type, null);
        }

        /**
         * DOM parse with caller options.
         */
        public static BooleanChoiceDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, BooleanChoiceDocument.type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API. That API has its own XMLStreamException,
         * which this method also declares.
         */
        public static BooleanChoiceDocument parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, BooleanChoiceDocument.type, null);
        }

        /**
         * XMLInputStream parse with caller options.
         */
        public static BooleanChoiceDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (BooleanChoiceDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, BooleanChoiceDocument.type, options);
        }

        /**
         * Wraps the input stream so that events are checked against this document type as they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, BooleanChoiceDocument.type, null);
        }

        /**
         * Validating wrapper with caller options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, BooleanChoiceDocument.type, options);
        }

        /**
         * The private constructor keeps this a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
