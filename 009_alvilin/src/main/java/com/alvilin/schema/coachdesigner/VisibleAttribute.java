/*
 * Binds a schema type carrying one optional boolean attribute, visible, to a Java interface
 * through XMLBeans. The attribute can be read or written as a primitive boolean or as an
 * XmlBoolean object, tested for presence, or removed. The Factory creates empty instances, parses
 * input from text, files, URLs, streams, readers, StAX readers, DOM nodes or XMLBeans streams, or
 * wraps a stream for validation, always against the static schema type.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VisibleAttribute
    extends XmlObject
{
    /**
     * Resolved once when the interface is initialized, from the type system visible to its class
     * loader; every Factory method passes it so input is read as this type.
     */
    public static final SchemaType type = (SchemaType) (org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(VisibleAttribute.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")).resolveHandle("visible4825attrtypetype");
    
    /**
     * Primitive result, so an absent attribute and one set to false look the same here; check
     * isSetVisible when the difference matters.
     */
    boolean getVisible();
    
    /**
     * Returns the attribute as an XmlBoolean object instead of a primitive.
     */
    XmlBoolean xgetVisible();
    
    /**
     * True only when the attribute is present, whatever its value.
     */
    boolean isSetVisible();
    
    /**
     * Writes the attribute and makes it present, so isSetVisible then reports true.
     */
    void setVisible(boolean visible);
    
    /**
     * XML-typed counterpart of setVisible, taking the value from another XmlBoolean.
     */
    void xsetVisible(XmlBoolean visible);
    
    /**
     * Removes the attribute so isSetVisible reports false, a state getVisible alone cannot show.
     */
    void unsetVisible();
    
    /**
     * Static entry points only. Each pair of overloads differs in whether XmlOptions are given;
     * the single-argument form passes null so the loader uses its defaults.
     */
    public static final class Factory
    {
        
        /**
         * Creates an empty instance, with the attribute unset, through the loader tied to the
         * current thread's context class loader.
         */
        public static VisibleAttribute newInstance() {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute newInstance(XmlOptions options) {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        /** @param xmlAsString
            the string value to parse */
        public static VisibleAttribute parse(String xmlAsString)
            throws XmlException {
            // Input that cannot be read as this type raises XmlException instead of producing a
            // result.
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        /** @param file
            the file from which to load an xml document */
        public static VisibleAttribute parse(File file)
            throws XmlException, IOException {
            // Reading from a file, URL, stream or reader may also raise IOException, separately
            // from XmlException for bad content.
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(URL u)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(InputStream is)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(Reader r)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(XMLStreamReader sr)
            throws XmlException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(Node node)
            throws XmlException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(Node node, XmlOptions options)
            throws XmlException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        public static VisibleAttribute parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null));
        }
        
        public static VisibleAttribute parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (VisibleAttribute)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options));
        }
        
        /**
         * Returns a wrapped stream that checks its events against this type as they are read,
         * rather than building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibleAttribute.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibleAttribute.type, options);
        }
        
        /**
         * Private so no Factory object can be created.
         */
        private Factory() {
        }
    }
}
