/*
 * Declares the typed XMLBeans view of a document whose root is a singleSelect element, plus static
 * factories that create or parse such documents. The root element's type, SingleSelect, extends
 * SelectionControlType and adds four optional children, visualRadioButtons, visualDropDown,
 * visualList and basedOn. Each child has get, isSet, set, addNew and unset operations, so an
 * absent child is told apart from a present one with isSet. Each factory method delegates to the
 * context type loader with SingleSelectDocument.type or SingleSelect.type and casts the result to
 * the matching interface. Both type constants are resolved from one type system reached through
 * the interface's class loader.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * A document containing one singleSelect element.
 */
public interface SingleSelectDocument extends XmlObject
{
    /** A reference to the schema type for this XML type. */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            SingleSelectDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
            "singleselectd04fdoctype");

    /** Gets the "singleSelect" element */
    SingleSelect getSingleSelect();

    /** Sets the "singleSelect" element */
    void setSingleSelect(SingleSelect singleSelect);

    /** Appends and returns a new empty "singleSelect" element */
    SingleSelect addNewSingleSelect();

    /** A factory class with static methods for creating instances of this type. */

    public static final class Factory
    {
        /**
         * Creates an empty document with no singleSelect root; callers then fill it with
         * addNewSingleSelect or setSingleSelect.
         */
        public static SingleSelectDocument newInstance()
        {
            // The type argument tells the loader which schema type to build, and the cast relies
            // on the loader returning an object of exactly that type.
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                SingleSelectDocument.type,
                null);
        }

        /**
         * Options pass straight through to the loader; a null value gives the same result as the
         * no-argument overload.
         */
        public static SingleSelectDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(SingleSelectDocument.type,
                                                                                                          options);
        }

        /** @param xmlAsString the string value to parse */
        public static SingleSelectDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
            // Parses the full string as one XML document typed as SingleSelectDocument; a syntax
            // error is reported as XmlException.
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * With options the caller can, for instance, gather parse errors or keep line numbers on
         * the loaded tree.
         */
        public static SingleSelectDocument parse(java.lang.String xmlAsString,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, SingleSelectDocument.type,
                                                                                                    options);
        }

        /** @param file the file from which to load an xml document */
        public static SingleSelectDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reading the file can fail with IOException before any XML is parsed, for example
            // when the path cannot be opened.
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                .parse(file, SingleSelectDocument.type, null);
        }

        /**
         * File form with caller options passed through to the loader.
         */
        public static SingleSelectDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
                                                                                                    SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * The loader opens the URL and reads its content, which must form one complete document.
         */
        public static SingleSelectDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * URL form with caller options; network and XML failures both reach the caller.
         */
        public static SingleSelectDocument parse(java.net.URL u,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * Raw bytes are decoded by the parser, which takes the encoding from the XML declaration
         * when one is present.
         */
        public static SingleSelectDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * Byte-stream form with caller options passed through unchanged.
         */
        public static SingleSelectDocument parse(java.io.InputStream is,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * Characters from the Reader are parsed as supplied, so the XML declaration's encoding
         * plays no part in decoding them.
         */
        public static SingleSelectDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * Reader form with caller options.
         */
        public static SingleSelectDocument parse(java.io.Reader r,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * StAX input declares only XmlException, unlike the file, URL, stream and reader forms,
         * which also declare IOException.
         */
        public static SingleSelectDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * StAX form with caller options.
         */
        public static SingleSelectDocument parse(javax.xml.stream.XMLStreamReader sr,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * A DOM node is the source here; like the StAX form, no IOException is declared since
         * nothing is opened from a file or network.
         */
        public static SingleSelectDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * DOM form with caller options passed through to the loader.
         */
        public static SingleSelectDocument parse(org.w3c.dom.Node node,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * This overload takes the XMLBeans XMLInputStream, whose failures arrive as
         * XMLStreamException alongside XmlException.
         */
        public static SingleSelectDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, SingleSelectDocument.type,
                                                                                                    null);
        }

        /**
         * XMLInputStream form with caller options.
         */
        public static SingleSelectDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (SingleSelectDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, SingleSelectDocument.type,
                                                                                                    options);
        }

        /**
         * Returns a stream that checks events against SingleSelectDocument.type as they pass
         * through it, instead of loading a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Null options means the validating stream uses XMLBeans defaults.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                                                   SingleSelectDocument.type,
                                                                                                   null);
        }

        /**
         * Validating form with caller options, for example to collect validation errors.
         */
        public static XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                                                   SingleSelectDocument.type,
                                                                                                   options);
        }

        /**
         * With no instances allowed, Factory exists only to group the static creators.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }

    /**
     * An XML singleSelect element.
     */
    public interface SingleSelect extends SelectionControlType
    {
        /** A reference to the schema type for this XML type. */
        public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                SingleSelect.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
                "singleselect586felemtype");

        /** Gets the "visualRadioButtons" element */
        VisualRadioButtonsDocument.VisualRadioButtons getVisualRadioButtons();

        /**
         * True if has "visualRadioButtons" element
         */
        boolean isSetVisualRadioButtons();

        /** Sets the "visualRadioButtons" element */
        void setVisualRadioButtons(VisualRadioButtonsDocument.VisualRadioButtons visualRadioButtons);

        /** Appends and returns a new empty "visualRadioButtons" element */
        VisualRadioButtonsDocument.VisualRadioButtons addNewVisualRadioButtons();

        /**
         * Unsets the "visualRadioButtons" element
         */
        void unsetVisualRadioButtons();

        /** Gets the "visualDropDown" element */
        VisualDropDownDocument.VisualDropDown getVisualDropDown();

        /**
         * True if has "visualDropDown" element
         */
        boolean isSetVisualDropDown();

        /** Sets the "visualDropDown" element */
        void setVisualDropDown(VisualDropDownDocument.VisualDropDown visualDropDown);

        /** Appends and returns a new empty "visualDropDown" element */
        VisualDropDownDocument.VisualDropDown addNewVisualDropDown();

        /**
         * Unsets the "visualDropDown" element
         */
        void unsetVisualDropDown();

        /** Gets the "visualList" element */
        VisualListDocument.VisualList getVisualList();

        /**
         * True if has "visualList" element
         */
        boolean isSetVisualList();

        /** Sets the "visualList" element */
        void setVisualList(VisualListDocument.VisualList visualList);

        /** Appends and returns a new empty "visualList" element */
        VisualListDocument.VisualList addNewVisualList();

        /**
         * Unsets the "visualList" element
         */
        void unsetVisualList();

        /** Gets the "basedOn" element */
        BasedOnDocument.BasedOn getBasedOn();

        /**
         * True if has "basedOn" element
         */
        boolean isSetBasedOn();

        /** Sets the "basedOn" element */
        void setBasedOn(BasedOnDocument.BasedOn basedOn);

        /** Appends and returns a new empty "basedOn" element */
        BasedOnDocument.BasedOn addNewBasedOn();

        /**
         * Unsets the "basedOn" element
         */
        void unsetBasedOn();

        /** A factory class with static methods for creating instances of this type. */

        public static final class Factory
        {
            /**
             * Creates a singleSelect element value by itself, without a surrounding document,
             * ready for setSingleSelect; none of its four optional children is set yet, so each
             * isSet call returns false until a child is added.
             */
            public static SingleSelect newInstance()
            {
                // SingleSelect.type is the element's schema type, distinct from
                // SingleSelectDocument.type used by the outer factory.
                return (SingleSelect)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(SingleSelect.type, null);
            }

            /**
             * Same as above, with the caller's options passed to the loader.
             */
            public static SingleSelect newInstance(org.apache.xmlbeans.XmlOptions options)
            {
                return (SingleSelect) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(SingleSelect.type,
                                                                                                       options);
            }

            /**
             * The private constructor stops instantiation; the class only holds the static
             * creators.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }
}
