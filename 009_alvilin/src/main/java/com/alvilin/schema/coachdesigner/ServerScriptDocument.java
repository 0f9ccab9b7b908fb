/*
 * Declares the typed XMLBeans view of a document whose single root is a serverScript element
 * holding text, together with static factories that create empty documents or parse existing XML
 * into that view. Each factory method asks the context type loader to build or parse an object of
 * the static type constant, then casts the result to this interface. The type constant is resolved
 * once, when the interface is first initialized, from the type system found through this
 * interface's class loader, so every factory call shares one schema type. The nested ServerScript
 * type narrows the root element's content to an XML string value.
 */
package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * The three accessors work on the one root element: getServerScript reads it, setServerScript
 * replaces it, and addNewServerScript creates an empty one in place, so a document fresh from
 * newInstance has no root until one of the two writers is called.
 */
public interface ServerScriptDocument extends XmlObject
{
    /** A reference to the schema type for this XML type. */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            ServerScriptDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
            "serverscript3f05doctype");

    /** Gets the "serverScript" element */
    com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript getServerScript();

    /** Sets the "serverScript" element */
    void setServerScript(
        com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript serverScript);

    /** Appends and returns a new empty "serverScript" element */
    com.alvilin.schema.coachdesigner.ServerScriptDocument.ServerScript addNewServerScript();

    /** A factory class with static methods for creating instances of this type. */

    public static final class Factory
    {
        /**
         * Creates an empty document of this type, with no serverScript root yet.
         */
        public static ServerScriptDocument newInstance()
        {
            // Unqualified type here means ServerScriptDocument.type, the enclosing interface's
            // constant. The context type loader is looked up on every call, so the type system
            // that answers depends on the calling thread's context class loader at that moment.
            return (ServerScriptDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * The caller's XmlOptions reach the loader unchanged, so passing null gives the same
         * result as the no-argument form.
         */
        public static ServerScriptDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
            return (ServerScriptDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string as one XML document and types the result as
            // ServerScriptDocument; malformed input is reported as XmlException.
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                .parse(xmlAsString, type, null);
        }

        /**
         * Options let the caller steer parsing, for example collecting errors into a list or
         * keeping line numbers on the loaded tree.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            java.lang.String xmlAsString,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens and reads the file itself, so a path that cannot be read fails with
            // IOException before any XML is seen.
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(file, type, null);
        }

        /**
         * Same as the file form, with the caller's options passed through to the loader.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            java.io.File file,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(file, type, options);
        }

        /**
         * The loader opens the URL and reads its content; both network failures and XML errors
         * reach the caller.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(u, type, null);
        }

        /**
         * URL form with caller options; a null options value behaves like the one-argument
         * overload.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            java.net.URL u,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(u, type, options);
        }

        /**
         * Raw bytes go to the parser, which takes the character encoding from the XML declaration
         * when one is present.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(is, type, null);
        }

        /**
         * Byte-stream form with caller options, such as ones that set how the input is read.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            java.io.InputStream is,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(is, type, options);
        }

        /**
         * A Reader supplies already decoded characters, unlike the InputStream form that hands raw
         * bytes to the parser.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(r, type, null);
        }

        /**
         * Reader form with caller options passed through to the loader.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            java.io.Reader r,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(r, type, options);
        }

        /**
         * Pulls events from a StAX reader; only XmlException is declared here, unlike the file,
         * URL, stream and reader forms, which also declare IOException.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                .parse(sr, type, null);
        }

        /**
         * StAX form with caller options.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            javax.xml.stream.XMLStreamReader sr,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(sr, type, options);
        }

        /**
         * Takes a DOM node, such as a Document or Element, as the source of the XML.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                .parse(node, type, null);
        }

        /**
         * DOM form with caller options.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            org.w3c.dom.Node node,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(node, type, options);
        }

        /**
         * Accepts the XMLBeans XMLInputStream type, whose read errors arrive as XMLStreamException
         * alongside XmlException.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(xis, type, null);
        }

        /**
         * XMLInputStream form with caller options.
         */
        public static com.alvilin.schema.coachdesigner.ServerScriptDocument parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.alvilin.schema.coachdesigner.ServerScriptDocument) org.apache.xmlbeans.XmlBeans
                .getContextTypeLoader()
                .parse(xis, type, options);
        }

        /**
         * Returns a wrapping stream whose events are checked against this document's schema type
         * as they are read, rather than loading a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * Validating form with caller options.
         */
        public static XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                 org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }

    /**
     * An XML serverScript element.
     */
    public interface ServerScript extends org.apache.xmlbeans.XmlString
    {
        /** A reference to the schema type for this XML type. */
        public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                ServerScript.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
                "serverscript55afelemtype");

        /** A factory class with static methods for creating instances of this type. */

        public static final class Factory
        {
            /**
             * This factory offers only creation, not parsing; it makes a standalone string-valued
             * element, independent of any ServerScriptDocument, which can then be passed to
             * setServerScript.
             */
            public static ServerScript newInstance()
            {
                // Qualifying with ServerScript.type requests the element's type rather than the
                // outer document's.
                return (ServerScript)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ServerScript.type, null);
            }

            /**
             * Same as above, with the caller's options passed to the loader.
             */
            public static ServerScript newInstance(org.apache.xmlbeans.XmlOptions options)
            {
                return (ServerScript) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ServerScript.type,
                                                                                                      options);
            }

            /**
             * No instances are allowed; the class only groups the static creators.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }
}
