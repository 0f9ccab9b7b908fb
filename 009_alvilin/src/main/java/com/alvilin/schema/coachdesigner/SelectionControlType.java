/*
 * Binds the selection-control complex type to Java through XMLBeans. It extends the
 * labeled-control binding with two repeating child lists, static-option and dynamic-option, and a
 * single content-dependency child. Callers read or edit each option list either by index or as a
 * whole array. Each list keeps its own indexes, so an index into one says nothing about the other.
 * The nested Factory creates, parses or validates instances, and each call passes the schema type
 * resolved once from the shared type system.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML SelectionControlType.
 *
 * This is a complex type.
 */
public interface SelectionControlType
    extends LabeledControlType
{
    /**
     * Resolved when the interface is first initialized, through this interface's class loader. The
     * handle names the complex type within the shared type system, and every Factory method below
     * relies on it.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SelectionControlType.class.getClassLoader(),
                                              "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")
                    .resolveHandle("selectioncontroltype52b8type");

    /**
     * Gets array of all "static-option" elements
     */
    StaticOptionDocument.StaticOption[] getStaticOptionArray();

    /**
     * Gets ith "static-option" element
     */
    StaticOptionDocument.StaticOption getStaticOptionArray(int i);

    /**
     * Returns number of "static-option" element
     */
    int sizeOfStaticOptionArray();

    /**
     * Sets array of all "static-option" element
     */
    void setStaticOptionArray(StaticOptionDocument.StaticOption[] staticOptionArray);

    /**
     * Sets ith "static-option" element
     */
    void setStaticOptionArray(int i, StaticOptionDocument.StaticOption staticOption);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "static-option" element
     */
    StaticOptionDocument.StaticOption insertNewStaticOption(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "static-option" element
     */
    StaticOptionDocument.StaticOption addNewStaticOption();

    /**
     * Removes the ith "static-option" element
     */
    void removeStaticOption(int i);

    /**
     * Gets array of all "dynamic-option" elements
     */
    DynamicOptionDocument.DynamicOption[] getDynamicOptionArray();

    /**
     * Gets ith "dynamic-option" element
     */
    DynamicOptionDocument.DynamicOption getDynamicOptionArray(int i);

    /**
     * Returns number of "dynamic-option" element
     */
    int sizeOfDynamicOptionArray();

    /**
     * Sets array of all "dynamic-option" element
     */
    void setDynamicOptionArray(DynamicOptionDocument.DynamicOption[] dynamicOptionArray);

    /**
     * Sets ith "dynamic-option" element
     */
    void setDynamicOptionArray(int i, DynamicOptionDocument.DynamicOption dynamicOption);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "dynamic-option" element
     */
    DynamicOptionDocument.DynamicOption insertNewDynamicOption(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "dynamic-option" element
     */
    DynamicOptionDocument.DynamicOption addNewDynamicOption();

    /**
     * Removes the ith "dynamic-option" element
     */
    void removeDynamicOption(int i);

    /**
     * Gets the "content-dependency" element
     */
    ContentDependencyType getContentDependency();

    /**
     * Sets the "content-dependency" element
     */
    void setContentDependency(ContentDependencyType contentDependency);

    /**
     * Appends and returns a new empty "content-dependency" element
     */
    ContentDependencyType addNewContentDependency();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {

        /**
         * Returns an empty selection control: both option lists start at size zero, and no content
         * dependency is present until addNewContentDependency or setContentDependency is called.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType newInstance() { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        /**
         * Applies the given options while creating the empty instance; null behaves like the
         * no-argument form.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType newInstance(XmlOptions options) { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Parses XML text and binds its content as this complex type; malformed input raises
         * XmlException.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(java.lang.String s) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        /**
         * As the string form, but with options such as validation or namespace settings passed
         * through to the runtime.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(java.lang.String s, XmlOptions options) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( s, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Reads the file first, so a missing or unreadable file raises IOException rather than
         * XmlException.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(File file) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(File file, XmlOptions options) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Fetches the content behind the URL and then parses it; fetch errors surface as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(URL url) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(URL url, XmlOptions options) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( url, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Takes raw bytes, so the runtime works out the character encoding from the XML itself.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(InputStream stream) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(InputStream stream, XmlOptions options) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Takes characters whose decoding the Reader has already done, so any encoding in the XML
         * declaration does not change how they are read.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(Reader reader) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(Reader reader, XmlOptions options) throws XmlException, IOException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Binds from StAX events; no IOException is declared because the reader does its own input
         * handling.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(XMLStreamReader reader) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(XMLStreamReader reader, XmlOptions options) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( reader, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Builds the instance from an existing DOM node instead of from serialized text.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(Node node) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(Node node, XmlOptions options) throws XmlException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Uses XMLBeans' own XMLInputStream event API, whose read errors surface as
         * XMLStreamException.
         */
        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(XMLInputStream stream) throws XmlException, XMLStreamException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        public static com.alvilin.schema.coachdesigner.SelectionControlType parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException { return (com.alvilin.schema.coachdesigner.SelectionControlType) XmlBeans.getContextTypeLoader().parse( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        /**
         * Wraps the given stream so that its events are checked against this complex type as they
         * pass through.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, null ); }

        /**
         * Same validation wrapper with options, for instance to collect errors instead of using
         * the defaults.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, com.alvilin.schema.coachdesigner.SelectionControlType.type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}
