/*
 * Declares the XmlBeans typed view of the upload properties schema type, extending the document
 * attachment properties view with five settings: one string and four booleans. Each setting has
 * six accessors. A plain get and set work with Java values, an xget and xset work with XmlBeans
 * XmlString or XmlBoolean objects, isSet reports presence, and unset removes the value. The nested
 * Factory creates, parses and validates instances against the type field. That field is resolved
 * through the class cached in UploadPropertiesClasses.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

@SuppressWarnings("rawtypes")
public interface UploadProperties extends DocumentAttachmentProperties {
    /**
     * Resolved once when the interface initializes. The Class cached in UploadPropertiesClasses is
     * used, or loaded by name and stored on first use. Its class loader locates the compiled type
     * system, and resolveHandle picks this type from it. Every Factory method passes this value,
     * so a failure here stops all of them.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (UploadPropertiesClasses.uploadPropertiesClass == null
                    ? (UploadPropertiesClasses.uploadPropertiesClass = UploadPropertiesClasses.classForName("com.alvilin.schema.coachdesigner.UploadProperties"))
                    : UploadPropertiesClasses.uploadPropertiesClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("uploadproperties4c2ftype");

	/**
	 * Presence test for the default name, which lets callers tell an absent value from one that is
	 * set; unsetDefaultName makes it false again.
	 */
	public boolean isSetDefaultName();

	/**
	 * Returns a primitive boolean, so absence cannot show in the result; call isSetUserEditable
	 * first when absence matters.
	 */
	public boolean getUserEditable();

	public boolean isSetUserEditable();

	/**
	 * The XmlBoolean view of addProperties, the typed counterpart of getAddProperties, and the
	 * value xsetAddProperties accepts.
	 */
	public XmlBoolean xgetAddProperties();

	public void unsetUserEditable();

	public XmlBoolean xgetUserEditable();

	public void setEnabled(boolean enabled);

	public XmlBoolean xgetHideInPortal();

	public boolean isSetHideInPortal();

	public void setUserEditable(boolean editable);

	public boolean getHideInPortal();
	
	public boolean getAddProperties();
	
	public void setHideInPortal(boolean hideInPortal);

	public XmlBoolean xgetEnabled();

	/**
	 * Takes the schema-typed XmlString that xgetDefaultName returns, whereas setDefaultName takes
	 * a plain Java String.
	 */
	public void xsetDefaultName(XmlString name);

	public void xsetUserEditable(XmlBoolean editable);

	public void xsetHideInPortal(XmlBoolean hideInPortal);

	public boolean isSetEnabled();

	public String getDefaultName();

	public boolean getEnabled();
	
	public XmlString xgetDefaultName();

	public void xsetEnabled(XmlBoolean enabled);

	  public  boolean isSetAddProperties();

	  public  void setAddProperties(boolean addProperties);

	  public  void xsetAddProperties(XmlBoolean addProperties);

	public void unsetDefaultName();

	public void unsetEnabled();

	public void unsetAddProperties();

    public void unsetHideInPortal();
	public void setDefaultName(String name);

    /**
     * Each method goes through XmlBeans.getContextTypeLoader() with UploadProperties.type and
     * casts the result; the overloads without options pass null for them.
     */
    public static final class Factory
    {
        /**
         * Creates a new instance of the type in which none of the settings is set yet.
         */
        public static UploadProperties newInstance() {
          return (UploadProperties) XmlBeans.getContextTypeLoader().newInstance( UploadProperties.type, null ); }

        public static UploadProperties newInstance(XmlOptions options) {
          return (UploadProperties) XmlBeans.getContextTypeLoader().newInstance( UploadProperties.type, options ); }

        /**
         * The string argument is the XML text itself, not a file path; use the File or URL
         * overloads to read from a location.
         */
        public static UploadProperties parse(String s) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( s, UploadProperties.type, null ); }

        public static UploadProperties parse(String s, XmlOptions options) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( s, UploadProperties.type, options ); }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException, which covers
         * failures while reading the source.
         */
        public static UploadProperties parse(File file) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( file, UploadProperties.type, null ); }

        public static UploadProperties parse(File file, XmlOptions options) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( file, UploadProperties.type, options ); }

        public static UploadProperties parse(URL url) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( url, UploadProperties.type, null ); }

        public static UploadProperties parse(URL url, XmlOptions options) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( url, UploadProperties.type, options ); }

        public static UploadProperties parse(InputStream stream) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( stream, UploadProperties.type, null ); }

        public static UploadProperties parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( stream, UploadProperties.type, options ); }

        public static UploadProperties parse(Reader reader) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( reader, UploadProperties.type, null ); }

        public static UploadProperties parse(Reader reader, XmlOptions options) throws XmlException, IOException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( reader, UploadProperties.type, options ); }

        public static UploadProperties parse(XMLStreamReader reader) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( reader, UploadProperties.type, null ); }

        public static UploadProperties parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( reader, UploadProperties.type, options ); }

        public static UploadProperties parse(Node node) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( node, UploadProperties.type, null ); }

        public static UploadProperties parse(Node node, XmlOptions options) throws XmlException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( node, UploadProperties.type, options ); }

        /**
         * These overloads also declare XMLStreamException from XmlBeans' own stream package, not
         * the javax.xml.stream one.
         */
        public static UploadProperties parse(XMLInputStream stream) throws XmlException, XMLStreamException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( stream, UploadProperties.type, null ); }

        public static UploadProperties parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
          return (UploadProperties) XmlBeans.getContextTypeLoader().parse( stream, UploadProperties.type, options ); }

        /**
         * Wraps the given stream so that its events are checked against UploadProperties.type
         * while they are read, and returns a stream rather than a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, UploadProperties.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, UploadProperties.type, options ); }

        /**
         * Private, so the class is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
