/*
 * Declares the typed XML view of a document whose root is a VisualList element, which carries one
 * positive-integer size value. The outer document type and the nested VisualList type each look up
 * their SchemaType once, from the same named type system. Every Factory method hands that
 * SchemaType to the thread's context type loader, which does the actual creation or parsing. A
 * caller gets a document from Factory.parse or Factory.newInstance and reaches the element through
 * getVisualList or addNewVisualList. It then reads or writes size either as a BigInteger or in its
 * XML typed form.
 */
package com.alvilin.schema.coachdesigner;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface VisualListDocument extends XmlObject
{
    /**
     * Set once, when the interface is first initialized. It loads the named schema type system
     * through this interface's own class loader and looks up the document type's handle in it.
     * Every method of the outer Factory passes this value so the loader knows which type to build.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(VisualListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visuallist58b5doctype");

    /**
     * Gets the "VisualList" element
     */
    VisualList getVisualList();

    /**
     * Sets the "VisualList" element
     */
    void setVisualList(VisualList visualList);

    /**
     * Appends and returns a new empty "VisualList" element
     */
    VisualList addNewVisualList();

    /**
     * The VisualList element.
     */
    public interface VisualList extends XmlObject
    {
        /**
         * Uses the same type system as the outer document type but resolves the handle for the
         * element's own type. That is why VisualList.Factory builds a bare element rather than a
         * whole document.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(VisualList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visuallist01efelemtype");

        /**
         * Gets the "size" value
         */
        java.math.BigInteger getSize();

        /**
         * Gets (as xml) the "size" value
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetSize();

        /**
         * Sets the "size" value
         */
        void setSize(java.math.BigInteger size);

        /**
         * Sets (as xml) the "size" value
         */
        void xsetSize(org.apache.xmlbeans.XmlPositiveInteger size);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a standalone VisualList that has no size yet and is not attached to any
             * document, unlike the element returned by addNewVisualList.
             */
            public static VisualList newInstance()
            {
                return (VisualList) XmlBeans.getContextTypeLoader().newInstance(type, null);
            }

            /**
             * The options are handed to the loader unchanged, whereas the no-argument form passes
             * null in their place.
             */
            public static VisualList newInstance(XmlOptions options)
            {
                return (VisualList) XmlBeans.getContextTypeLoader().newInstance(type, options);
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
         * Produces a document with no VisualList root yet, so addNewVisualList or setVisualList
         * must be called before the document holds an element.
         */
        public static VisualListDocument newInstance()
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static VisualListDocument newInstance(XmlOptions options)
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * Treats the argument as the XML text itself, not as a path; malformed text is reported as
         * XmlException.
         */
        public static VisualListDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static VisualListDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * The file, URL, InputStream and Reader forms also declare IOException because reading the
         * source can fail. Each pairs with an options overload that differs only in passing the
         * caller's options instead of null.
         */
        public static VisualListDocument parse(java.io.File file) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static VisualListDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static VisualListDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static VisualListDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static VisualListDocument parse(java.io.InputStream is) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static VisualListDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static VisualListDocument parse(java.io.Reader r) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static VisualListDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Consumes events from a StAX reader the caller supplies; like the Node form, it declares
         * no IOException.
         */
        public static VisualListDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static VisualListDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static VisualListDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static VisualListDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Takes the XmlBeans streaming interface, whose read errors arrive as XMLStreamException
         * alongside XmlException.
         */
        public static VisualListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static VisualListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (VisualListDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Does not build a document: it returns a wrapper around xis that checks events against
         * this document type as they are read, so the caller still drives the stream.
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
