/*
 * Binds an XML document with one image child to Java through Apache XmlBeans, in two layers.
 * ImageDocument wraps the document, and Image models the child with optional alt text, image name
 * and reference values. Each interface resolves its own SchemaType once, from a class cached in
 * ImageDocumentClassHelper, and its Factory passes that type to the context type loader. Whole
 * documents are parsed or created through ImageDocument.Factory. Image.Factory offers only
 * newInstance, so a child comes from a parsed document, from addNewImage, or from newInstance
 * followed by setImage.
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

public interface ImageDocument extends XmlObject {

    /**
     * The cached class, its class loader and the type system name lead to the type system, and
     * resolveHandle selects this document's type. A class that cannot be found ends in
     * NoClassDefFoundError from loadClass, which stops the interface from initializing.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( (ImageDocumentClassHelper.imageDocumentClass == null ? (ImageDocumentClassHelper.imageDocumentClass = ImageDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ImageDocument")) : ImageDocumentClassHelper.imageDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("imageb50adoctype");

    /**
     * Adds three optional text values to whatever LabeledControlType declares. Each value has get,
     * set, isSet, unset, xget and xset methods.
     */
    public static interface Image extends LabeledControlType {

        /**
         * The class name uses $ because Class.forName expects the binary name of a nested
         * interface. It is cached in its own helper field, apart from the outer document's class.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( (ImageDocumentClassHelper.imageDocumentImageClass == null ? (ImageDocumentClassHelper.imageDocumentImageClass = ImageDocumentClassHelper.loadClass("com.alvilin.schema.coachdesigner.ImageDocument$Image")) : ImageDocumentClassHelper.imageDocumentImageClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("image5b43elemtype");

        /**
         * Returns the alt text as a Java string, and the two getters below work the same way for
         * their values.
         */
        String getAltText();

        String getImageName();

        String getReference();

        /**
         * Lets callers tell an absent value from a present one before reading it, and the same
         * holds for the other two isSet methods.
         */
        boolean isSetAltText();

        boolean isSetImageName();

        boolean isSetReference();

        /**
         * Setting a value makes the matching isSet method return true, even for an empty string.
         */
        void setAltText(String str);

        void setImageName(String str);

        void setReference(String str);

        /**
         * Removes the value entirely, so the matching isSet method then returns false, unlike
         * setting an empty string.
         */
        void unsetAltText();

        void unsetImageName();

        void unsetReference();

        /**
         * Typed XmlString views of the same three values, for callers that want to copy or
         * validate them as schema values rather than as Java strings.
         */
        XmlString xgetAltText();

        XmlString xgetImageName();

        XmlString xgetReference();

        /**
         * Typed setters matching xgetAltText and its siblings, so a value can move between
         * documents with its schema type intact.
         */
        void xsetAltText(XmlString xmlString);

        void xsetImageName(XmlString xmlString);

        void xsetReference(XmlString xmlString);

        /**
         * Offers no parse methods, so an Image is never read on its own here.
         */
        public static final class Factory {

            /**
             * Null options mean the loader uses its default XmlOptions.
             */
            public static Image newInstance() {
                return (Image) XmlBeans.getContextTypeLoader().newInstance(Image.type, (XmlOptions) null);
            }

            public static Image newInstance(XmlOptions xmlOptions) {
                return (Image) XmlBeans.getContextTypeLoader().newInstance(Image.type, xmlOptions);
            }

            /**
             * Private so this Factory is used only through its static methods.
             */
            private Factory() {
            }
        }
    }

    /**
     * Creates a new empty Image as the document's child and returns it, ready for its setters.
     */
    Image addNewImage();

    /**
     * Reads the document's image child.
     */
    Image getImage();

    /**
     * Replaces the document's image with the given one.
     */
    void setImage(Image image);

    /**
     * Follows the same pattern as Image.Factory, but for the whole document, with parse overloads
     * for each input kind. Every method goes through XmlBeans.getContextTypeLoader() with
     * ImageDocument.type and casts the result.
     */
    public static final class Factory {

        public static ImageDocument newInstance() {
            return (ImageDocument) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument newInstance(XmlOptions xmlOptions) {
            return (ImageDocument) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.type, xmlOptions);
        }

        /**
         * Parses XML text given directly in the string, and bad XML throws XmlException.
         */
        public static ImageDocument parse(String str) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(str, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(str, ImageDocument.type, xmlOptions);
        }

        /**
         * File, URL, stream and reader inputs may also throw IOException during reading.
         */
        public static ImageDocument parse(File file) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(file, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(file, ImageDocument.type, xmlOptions);
        }

        public static ImageDocument parse(URL url) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(url, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(url, ImageDocument.type, xmlOptions);
        }

        public static ImageDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(inputStream, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(inputStream, ImageDocument.type, xmlOptions);
        }

        public static ImageDocument parse(Reader reader) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(reader, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(reader, ImageDocument.type, xmlOptions);
        }

        /**
         * Parses from the StAX reader's current position.
         */
        public static ImageDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ImageDocument.type, xmlOptions);
        }

        /**
         * Builds the document from an existing DOM node.
         */
        public static ImageDocument parse(Node node) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(node, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(node, ImageDocument.type, xmlOptions);
        }

        /**
         * Takes XmlBeans' own XMLInputStream, whose stream failures show up as XMLStreamException.
         */
        public static ImageDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ImageDocument.type, (XmlOptions) null);
        }

        public static ImageDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ImageDocument.type, xmlOptions);
        }

        /**
         * Wraps the stream so events read through it are validated against ImageDocument.type
         * instead of building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ImageDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ImageDocument.type, xmlOptions);
        }

        /**
         * Private so Factory cannot be instantiated, since all its members are static.
         */
        private Factory() {
        }
    }
}
