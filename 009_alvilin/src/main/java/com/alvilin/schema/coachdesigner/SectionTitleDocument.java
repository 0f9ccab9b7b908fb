/*
 * Binds an XML document whose root is a section-title element to Java objects through the Apache
 * XMLBeans runtime. The outer interface stands for the whole document and gives access to its
 * single root element. The nested SectionTitle interface is that element: a normalized-string
 * value with an optional CSS style override and an optional visible flag. The document Factory
 * parses XML from several sources or creates an empty document, while SectionTitle's Factory only
 * creates empty elements. Every Factory call hands the runtime the matching schema type, which is
 * why each result can be cast to the interface.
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
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Instances come from Factory rather than from a constructor, because the XMLBeans runtime
 * supplies the implementation for the resolved schema type.
 */
public interface SectionTitleDocument
    extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the type system is loaded through this
     * interface's own class loader, and the handle picks the document type out of it.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SectionTitleDocument.class.getClassLoader(),
                                              "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                    .resolveHandle("sectiontitle0120doctype");

    /**
     * Returns the root element, or null when the document has none yet, as right after
     * Factory.newInstance().
     */
    SectionTitleDocument.SectionTitle getSectionTitle();

    /**
     * Makes the argument the document's root section-title element.
     */
    void setSectionTitle(SectionTitleDocument.SectionTitle sectionTitle);

    /**
     * Creates an empty root element and returns it, so its text and attributes can then be filled
     * in on a fresh document.
     */
    SectionTitleDocument.SectionTitle addNewSectionTitle();

    /**
     * Static entry points for this document type; the private constructor keeps the class from
     * being instantiated.
     */
    public final static class Factory {

        /**
         * Starts an empty document with default options; it holds no root until addNewSectionTitle
         * is called.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument newInstance() {
            // getContextTypeLoader works from the current thread's context class loader, unlike
            // type, which was resolved through this interface's own loader.
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        /**
         * Same as newInstance() with options applied; passing null behaves like the no-argument
         * form.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument newInstance(XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Parses XML held in the string; malformed XML, or a root that does not fit this document
         * type, comes back as XmlException.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(java.lang.String s) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(s, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(java.lang.String s, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(s, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Reads the file before parsing, so I/O failures arrive as IOException, apart from the
         * XmlException raised for bad XML.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(File file) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Fetches the content behind the URL and then parses it, so fetch errors surface as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(URL url) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(url, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(url, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(InputStream stream) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Input is character based, so the Reader has already decided the text's encoding.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(Reader reader) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Binds from StAX events instead of raw bytes or characters, which is why no IOException
         * is declared.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(XMLStreamReader reader) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(reader, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Binds from an existing DOM node rather than from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(Node node) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(Node node, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Takes XMLBeans' own XMLInputStream event source instead of StAX, and its stream errors
         * surface as XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static com.alvilin.schema.coachdesigner.SectionTitleDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.SectionTitleDocument) XmlBeans.getContextTypeLoader().parse(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Returns a stream over the given one that checks its events against this document type as
         * they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, com.alvilin.schema.coachdesigner.SectionTitleDocument.type, options);
        }

        /**
         * Private, so Factory serves only as a holder of static methods.
         */
        private Factory() {
        }
    }

    /**
     * The section-title element: its text is an XML Schema normalizedString, in which tabs,
     * carriage returns and line feeds count as spaces, and it carries two optional attributes.
     */
    public interface SectionTitle
        extends XmlNormalizedString
    {
        /**
         * Resolved from the same type system as the document type, under its own handle.
         */
        public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(SectionTitle.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sectiontitle7c4felemtype");

        /**
         * Returns the style override as a plain Java string; isSetCssStyleOverride tells whether
         * the attribute is present at all.
         */
        java.lang.String getCssStyleOverride();

        /**
         * Typed view of the same attribute as an XmlNormalizedString, for schema-aware handling.
         */
        XmlNormalizedString xgetCssStyleOverride();

        boolean isSetCssStyleOverride();

        /**
         * Writes the attribute, adding it to the element if it was absent.
         */
        void setCssStyleOverride(java.lang.String cssStyleOverride);

        /**
         * Sets the attribute from an XML value, keeping its schema type instead of going through a
         * Java string.
         */
        void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride);

        /**
         * Removes the attribute, after which isSetCssStyleOverride reports false.
         */
        void unsetCssStyleOverride();

        /**
         * The primitive result cannot show that the attribute is missing, so check isSetVisible
         * when absence matters.
         */
        boolean getVisible();

        XmlBoolean xgetVisible();

        boolean isSetVisible();

        void setVisible(boolean visible);

        /**
         * Sets visible from a typed XmlBoolean rather than a Java boolean.
         */
        void xsetVisible(XmlBoolean visible);

        /**
         * Removes the attribute; this differs from setVisible(false), which keeps an explicit
         * false in the XML.
         */
        void unsetVisible();

        /**
         * Offers creation only, with no parse methods; a parsed title is reached through
         * SectionTitleDocument.Factory and getSectionTitle.
         */
        public final static class Factory {

            /**
             * Creates a standalone element, for example to fill in and then pass to
             * setSectionTitle.
             */
            public static com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle newInstance() {
                return (com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle) XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle.type, null);
            }

            public static com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle newInstance(XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle) XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle.type, options);
            }

            private Factory() {
            }
        }
    }
}
