/*
 * Declares the typed XML view of a document whose root is a VisualRadioButtons element, holding
 * one optional positive-integer orientation value. The document type and the nested element type
 * each look up their own SchemaType once, from the same named type system that VisualListDocument
 * uses. Every Factory method passes that SchemaType to the thread's context type loader, which
 * does the actual creation or parsing. A caller parses or creates the document through Factory and
 * reaches the element with getVisualRadioButtons or addNewVisualRadioButtons. Unlike size in
 * VisualList, orientation can be absent, so isSetOrientation tells whether it is present and
 * unsetOrientation removes it.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualRadioButtonsDocument extends XmlObject
{
    /**
     * Looked up once, at interface initialization, through this interface's class loader. The
     * handle selects the document type within the shared type system, and every method of the
     * outer Factory relies on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(VisualRadioButtonsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualradiobuttons8c4ddoctype");

    /**
     * Gets the "VisualRadioButtons" element
     */
    VisualRadioButtons getVisualRadioButtons();

    /**
     * Sets the "VisualRadioButtons" element
     */
    void setVisualRadioButtons(VisualRadioButtons visualRadioButtons);

    /**
     * Appends and returns a new empty "VisualRadioButtons" element
     */
    VisualRadioButtons addNewVisualRadioButtons();

    /**
     * The VisualRadioButtons element.
     */
    public interface VisualRadioButtons extends XmlObject
    {
        /**
         * Resolves the element's own type rather than the document's, so the nested Factory yields
         * a bare VisualRadioButtons that is not wrapped in a document.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(VisualRadioButtons.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visualradiobuttons47efelemtype");

        /**
         * Gets the "orientation" value
         */
        java.math.BigInteger getOrientation();

        /**
         * Gets (as xml) the "orientation" value
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetOrientation();

        /**
         * True if the "orientation" value is set
         */
        boolean isSetOrientation();

        /**
         * Sets the "orientation" value
         */
        void setOrientation(java.math.BigInteger orientation);

        /**
         * Sets (as xml) the "orientation" value
         */
        void xsetOrientation(org.apache.xmlbeans.XmlPositiveInteger orientation);

        /**
         * Unsets the "orientation" value
         */
        void unsetOrientation();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * The new element starts with orientation unset, so isSetOrientation reports false
             * until setOrientation or xsetOrientation is called.
             */
            public static VisualRadioButtons newInstance()
            {
                return (VisualRadioButtons) XmlBeans.getContextTypeLoader().newInstance(type, null);
            }

            /**
             * Same as the no-argument form, except that the caller's options reach the loader
             * instead of null.
             */
            public static VisualRadioButtons newInstance(XmlOptions options)
            {
                return (VisualRadioButtons) XmlBeans.getContextTypeLoader().newInstance(type, options);
            }

            private Factory()
            {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Returns a document with no root element; getVisualRadioButtons has no element to give
         * back until addNewVisualRadioButtons or setVisualRadioButtons supplies one.
         */
        public static VisualRadioButtonsDocument newInstance()
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static VisualRadioButtonsDocument newInstance(XmlOptions options)
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Treats the string as the XML text itself, not as a file path or URL; malformed text is
         * reported as XmlException.
         */
        public static VisualRadioButtonsDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static VisualRadioButtonsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * For each source kind, the options overload only swaps null for the caller's options. The
         * file, URL, stream and reader forms also declare IOException because reading the source
         * can fail.
         */
        public static VisualRadioButtonsDocument parse(java.io.File file) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static VisualRadioButtonsDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        /**
         * The loader opens and reads the URL itself, so failures to reach or read it arrive as
         * IOException.
         */
        public static VisualRadioButtonsDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static VisualRadioButtonsDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static VisualRadioButtonsDocument parse(java.io.InputStream is) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static VisualRadioButtonsDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static VisualRadioButtonsDocument parse(java.io.Reader r) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static VisualRadioButtonsDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Consumes events from a StAX reader positioned by the caller; no source is opened here,
         * so only XmlException is declared.
         */
        public static VisualRadioButtonsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static VisualRadioButtonsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        /**
         * Builds the typed document from an existing DOM node instead of from text.
         */
        public static VisualRadioButtonsDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static VisualRadioButtonsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Takes the XmlBeans streaming interface, whose read errors arrive as XMLStreamException.
         */
        public static VisualRadioButtonsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static VisualRadioButtonsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (VisualRadioButtonsDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a wrapped stream that validates events against this document type as the caller
         * reads them, rather than building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        private Factory()
        {
        } // No instance of this class allowed
    }
}
