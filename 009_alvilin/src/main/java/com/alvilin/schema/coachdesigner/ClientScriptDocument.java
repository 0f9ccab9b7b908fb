/*
 * Declares the typed XMLBeans view of a document whose root is a clientScript element, plus the
 * element type, which carries plain string content instead of child elements. Both interfaces
 * resolve their static SchemaType once, during initialization, from the same compiled type system.
 * The lookup uses a class loader taken from a Class object cached in
 * ClientScriptDocumentClassHelper. The nested factories pass those types to the context type
 * loader to create empty instances or to parse XML from strings, files, URLs, streams, readers,
 * StAX readers and DOM nodes. A caller parses or creates the document, then reads or replaces the
 * script text through getClientScript, setClientScript or addNewClientScript.
 */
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ClientScriptDocument extends XmlObject {
    /**
     * Runs when the interface is first initialized. The helper field is filled on first use by
     * loading this interface by name, and its class loader locates the named type system.
     * resolveHandle then selects this document's type from it. A failed class load ends
     * initialization with NoClassDefFoundError.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (ClientScriptDocumentClassHelper.clientScriptDocumentClass == null
                    ? (ClientScriptDocumentClassHelper.clientScriptDocumentClass = ClientScriptDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ClientScriptDocument"))
                    : ClientScriptDocumentClassHelper.clientScriptDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
    ).resolveHandle("clientscript017ddoctype");

    /**
     * On a freshly created empty document there is no script element until setClientScript or
     * addNewClientScript supplies one.
     */
    ClientScript getClientScript();

    /**
     * Replaces the document's script element with the content of the given value.
     */
    void setClientScript(ClientScript clientScript);

    ClientScript addNewClientScript();

    /**
     * Unlike the Cell element type, this element has simple string content and no child accessors.
     * Its text is read and written through the string methods inherited from XmlString.
     */
    public static interface ClientScript extends XmlString {
        /**
         * Cached in its own helper field, apart from the document's Class, but resolved against
         * the same type system name.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (ClientScriptDocumentClassHelper.clientScriptClass == null
                        ? (ClientScriptDocumentClassHelper.clientScriptClass = ClientScriptDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ClientScriptDocument$ClientScript"))
                        : ClientScriptDocumentClassHelper.clientScriptClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981"
        ).resolveHandle("clientscript16afelemtype");

        /**
         * Only creates empty script elements. Text is set afterwards through the inherited
         * XmlString setters, and there are no parse methods at this level.
         */
        public static final class Factory {
            public static ClientScript newInstance() {
                return (ClientScript) XmlBeans.getContextTypeLoader().newInstance(ClientScript.type, null);
            }

            public static ClientScript newInstance(XmlOptions options) {
                return (ClientScript) XmlBeans.getContextTypeLoader().newInstance(ClientScript.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * Each method passes the document type to the context type loader, so the result is cast to
     * ClientScriptDocument. The single-argument forms pass null options, meaning default
     * behaviour.
     */
    public static final class Factory {
        public static ClientScriptDocument newInstance() {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static ClientScriptDocument newInstance(XmlOptions options) {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * A string that is not well-formed XML, or that the loader cannot read as this type,
         * raises XmlException.
         */
        public static ClientScriptDocument parse(String xmlAsString) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static ClientScriptDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException for failures
         * while reading the source.
         */
        public static ClientScriptDocument parse(File file) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static ClientScriptDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static ClientScriptDocument parse(URL u) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static ClientScriptDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static ClientScriptDocument parse(InputStream is) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static ClientScriptDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static ClientScriptDocument parse(Reader r) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static ClientScriptDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static ClientScriptDocument parse(XMLStreamReader sr) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static ClientScriptDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        /**
         * Reads an existing DOM node rather than raw text, so no IOException is declared.
         */
        public static ClientScriptDocument parse(Node node) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static ClientScriptDocument parse(Node node, XmlOptions options) throws XmlException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static ClientScriptDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static ClientScriptDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ClientScriptDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a wrapper stream that checks the events passing through it against the document
         * type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor leaves the factory usable only through its static methods.
         */
        private Factory() {
        }
    }
}
