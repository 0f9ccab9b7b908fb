/*
 * Binds XML whose root is a DynamicOption element to Java objects through Apache XMLBeans, and
 * gives that element four string values: binding, valueBinding, displayBinding and
 * cssStyleOverride. The outer Factory turns text, files, URLs, byte and character streams, StAX
 * readers, DOM nodes and XMLInputStreams into a DynamicOptionDocument. It does this by handing the
 * input and the shared schema type to the thread's context type loader. Callers then reach the
 * element with getDynamicOption, or build a new tree with newInstance followed by
 * addNewDynamicOption and the setters. The inner Factory can only create an empty DynamicOption,
 * so parsing always goes through the document type.
 */
package com.alvilin.schema.coachdesigner;

/**
 * A document holding a single DynamicOption element.
 */
public interface DynamicOptionDocument extends org.apache.xmlbeans.XmlObject {

  /**
   * Resolved once, when the interface is first initialised, by loading the named type system
   * through this interface's own class loader and looking up the document type by its handle.
   * Every factory method below passes this value, so the loader builds or checks objects against
   * this schema type rather than inferring one from the input.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DynamicOptionDocument.class.getClassLoader(),
      "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dynamicoption08f1doctype");



  /**
   * Gets the "DynamicOption" element
   */
  com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption getDynamicOption();



  /**
   * Sets the "DynamicOption" element
   */
  void setDynamicOption(com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption dynamicOption);



  /**
   * Appends and returns a new empty "DynamicOption" element
   */
  com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption addNewDynamicOption();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {

    /**
     * Creates an empty document with no DynamicOption yet. The loader comes from the calling
     * thread's context class loader, so the thread running this call decides which type loader
     * answers. Null options mean the loader's defaults.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument newInstance() {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    /**
     * Same as the no-argument form, but the given options steer how the new document is created.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses the whole string as XML and binds it to the document type, throwing XmlException
      // when the text cannot be loaded as this type. The cast relies on the loader returning an
      // instance of the type it was asked for.
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null );
    }

    /**
     * Passing null here behaves like the single-argument parse; other options change how the
     * loader reads the input.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options );
    }

    /** @param file the file from which to load an xml document */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      // Reads and parses the file's contents. A read failure surfaces as IOException, while XML
      // the loader rejects gives XmlException.
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options );
    }

    /**
     * Loads the document from the URL, so access failures arrive as IOException, separate from the
     * XmlException raised for XML the loader rejects.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options );
    }

    /**
     * Parses raw bytes, so the character encoding is taken from the XML declaration or the
     * parser's own detection rather than being supplied by the caller.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options );
    }

    /**
     * Parses characters the reader has already decoded, so any encoding named in the XML
     * declaration has no say in how the bytes were decoded.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options );
    }

    /**
     * Builds the document from the events of a StAX reader; this overload declares only
     * XmlException, not IOException.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options );
    }

    /**
     * Loads the DOM node's content as this document type, letting callers hand over a tree that a
     * DOM-based API has already built.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options );
    }

    /**
     * Reads from the XMLBeans XMLInputStream, so stream errors arrive as XMLStreamException
     * alongside XmlException.
     */
    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static com.alvilin.schema.coachdesigner.DynamicOptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.alvilin.schema.coachdesigner.DynamicOptionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    /**
     * Returns a wrapping stream rather than a document. Reading from it checks the events against
     * the DynamicOption document type as they pass, so a consumer can validate while streaming.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
    }

    /**
     * The private constructor keeps this class a holder of static methods only.
     */
    private Factory() { } // no instance
  }

  /**
   * The type of the DynamicOption element.
   */
  public interface DynamicOption extends org.apache.xmlbeans.XmlObject {

    /**
     * Resolved like the document's type, but for the element's own type. In the accessors below,
     * get and set work on plain strings, while xget and xset work on schema-typed values. XmlToken
     * values follow the XML Schema token rules and collapse runs of whitespace;
     * XmlNormalizedString values turn tabs and line breaks into spaces. Unlike the other three
     * values, binding has no isSet or unset methods, so it cannot be tested for or removed through
     * this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DynamicOption.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("dynamicoptionbd11elemtype");



    /**
     * Gets the "binding" value
     */
    java.lang.String getBinding();



    /**
     * Gets (as xml) the "binding" value
     */
    org.apache.xmlbeans.XmlToken xgetBinding();



    /**
     * Sets the "binding" value
     */
    void setBinding(java.lang.String binding);



    /**
     * Sets (as xml) the "binding" value
     */
    void xsetBinding(org.apache.xmlbeans.XmlToken binding);



    /**
     * Gets the "valueBinding" value
     */
    java.lang.String getValueBinding();



    /**
     * Gets (as xml) the "valueBinding" value
     */
    org.apache.xmlbeans.XmlToken xgetValueBinding();



    /**
     * True if has "valueBinding" value
     */
    boolean isSetValueBinding();



    /**
     * Sets the "valueBinding" value
     */
    void setValueBinding(java.lang.String valueBinding);



    /**
     * Sets (as xml) the "valueBinding" value
     */
    void xsetValueBinding(org.apache.xmlbeans.XmlToken valueBinding);



    /**
     * Unsets the "valueBinding" value
     */
    void unsetValueBinding();



    /**
     * Gets the "displayBinding" value
     */
    java.lang.String getDisplayBinding();



    /**
     * Gets (as xml) the "displayBinding" value
     */
    org.apache.xmlbeans.XmlToken xgetDisplayBinding();



    /**
     * True if has "displayBinding" value
     */
    boolean isSetDisplayBinding();



    /**
     * Sets the "displayBinding" value
     */
    void setDisplayBinding(java.lang.String displayBinding);



    /**
     * Sets (as xml) the "displayBinding" value
     */
    void xsetDisplayBinding(org.apache.xmlbeans.XmlToken displayBinding);



    /**
     * Unsets the "displayBinding" value
     */
    void unsetDisplayBinding();



    /**
     * Gets the "cssStyleOverride" value
     */
    java.lang.String getCssStyleOverride();



    /**
     * Gets (as xml) the "cssStyleOverride" value
     */
    org.apache.xmlbeans.XmlNormalizedString xgetCssStyleOverride();



    /**
     * True if has "cssStyleOverride" value
     */
    boolean isSetCssStyleOverride();



    /**
     * Sets the "cssStyleOverride" value
     */
    void setCssStyleOverride(java.lang.String cssStyleOverride);



    /**
     * Sets (as xml) the "cssStyleOverride" value
     */
    void xsetCssStyleOverride(org.apache.xmlbeans.XmlNormalizedString cssStyleOverride);



    /**
     * Unsets the "cssStyleOverride" value
     */
    void unsetCssStyleOverride();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {

      /**
       * Creates a standalone DynamicOption that is not attached to any document. To put one in a
       * document, set it with setDynamicOption or start from addNewDynamicOption instead.
       */
      public static com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption newInstance() {
        return (com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
      }

      public static com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (com.alvilin.schema.coachdesigner.DynamicOptionDocument.DynamicOption) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
      }

      /**
       * This factory offers no parse methods, so a DynamicOption on its own can only be created
       * empty and filled through its setters.
       */
      private Factory() { } // no instance
    }
  }
}
