/*
 * Declares the XMLBeans binding for an optional whitespace-normalized string value, with accessors
 * that read, write, test and remove it, plus a Factory that creates, parses or validates instances
 * of the type. The static type field is resolved when the interface is initialized, and every
 * public Factory method passes it to the context type loader. Because the value can be absent,
 * isSetCssStyleOverride and unsetCssStyleOverride let callers check whether it is present and
 * clear it again.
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
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Instances come from Factory, and the XmlBeans runtime supplies the implementing object for the
 * resolved type.
 */
public interface CssStyleOverrideAttribute extends XmlObject {
    /**
     * Resolution follows the other bindings in this package. The Class for this interface is read
     * from CssStyleOverrideAttributeClassRef or, when that field is still null, loaded by name and
     * cached there. Its class loader then locates the named type system, and the handle picks this
     * type out of it. If the class name cannot be loaded, NoClassDefFoundError is thrown during
     * interface initialization.
     */
    SchemaType type = ((SchemaType) XmlBeans.typeSystemForClassLoader((CssStyleOverrideAttributeClassRef.classCssStyleOverrideAttribute == null ? (CssStyleOverrideAttributeClassRef.classCssStyleOverrideAttribute = CssStyleOverrideAttributeClassRef.loadClass("com.alvilin.schema.coachdesigner.CssStyleOverrideAttribute")) : CssStyleOverrideAttributeClassRef.classCssStyleOverrideAttribute).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("cssstyleoverride6447attrtypetype"));

    /**
     * Reads the value as a plain String.
     */
    String getCssStyleOverride();

    /**
     * Reads the value as an XmlNormalizedString, whose schema whitespace rule replaces tab,
     * carriage return and line feed with spaces.
     */
    XmlNormalizedString xgetCssStyleOverride();

    /**
     * Reports whether the value is present at all, which lets callers tell a missing value apart
     * from one that has been set.
     */
    boolean isSetCssStyleOverride();

    /**
     * Sets the value from a plain String and is the counterpart of getCssStyleOverride.
     */
    void setCssStyleOverride(String str);

    /**
     * Sets the value from an already typed XmlNormalizedString and is the counterpart of
     * xgetCssStyleOverride.
     */
    void xsetCssStyleOverride(XmlNormalizedString xmlNormalizedString);

    /**
     * Removes the value, so that isSetCssStyleOverride no longer reports it as present.
     */
    void unsetCssStyleOverride();

    /**
     * Each method obtains the loader from XmlBeans.getContextTypeLoader(), which is bound to the
     * current thread's context class loader. It passes CssStyleOverrideAttribute.type so that the
     * object produced has this schema type.
     */
    public static final class Factory {
        /**
         * Produces a new instance that holds no value yet, using default options.
         */
        public static CssStyleOverrideAttribute newInstance() {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().newInstance(CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute newInstance(XmlOptions xmlOptions) {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().newInstance(CssStyleOverrideAttribute.type, xmlOptions);
        }

        /**
         * The one-argument parse overloads send null options, which means defaults, while the
         * two-argument forms forward the caller's XmlOptions. Bad XML raises XmlException, and the
         * File, URL, InputStream and Reader inputs can also fail with IOException.
         */
        public static CssStyleOverrideAttribute parse(String str) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(str, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(str, CssStyleOverrideAttribute.type, xmlOptions);
        }

        public static CssStyleOverrideAttribute parse(File file) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(file, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(file, CssStyleOverrideAttribute.type, xmlOptions);
        }

        public static CssStyleOverrideAttribute parse(URL url) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(url, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(url, CssStyleOverrideAttribute.type, xmlOptions);
        }

        public static CssStyleOverrideAttribute parse(InputStream inputStream) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(inputStream, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(inputStream, CssStyleOverrideAttribute.type, xmlOptions);
        }

        public static CssStyleOverrideAttribute parse(Reader reader) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(reader, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(reader, CssStyleOverrideAttribute.type, xmlOptions);
        }

        /**
         * The XMLStreamReader and DOM Node overloads take input that has already been read, so
         * they declare only XmlException.
         */
        public static CssStyleOverrideAttribute parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CssStyleOverrideAttribute.type, xmlOptions);
        }

        public static CssStyleOverrideAttribute parse(Node node) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(node, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(node, CssStyleOverrideAttribute.type, xmlOptions);
        }

        /**
         * The XMLInputStream overloads additionally declare XMLStreamException from that stream
         * API.
         */
        public static CssStyleOverrideAttribute parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CssStyleOverrideAttribute.type, null);
        }

        public static CssStyleOverrideAttribute parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (CssStyleOverrideAttribute) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CssStyleOverrideAttribute.type, xmlOptions);
        }

        /**
         * Returns a wrapping stream that checks each event against this type as it is read, rather
         * than building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CssStyleOverrideAttribute.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CssStyleOverrideAttribute.type, xmlOptions);
        }

        /**
         * Private constructor that keeps the holder class from being instantiated.
         */
        private Factory() {
        }
    }
}
