/*
 * Binds XML whose root is an EventHandler element to Java objects through Apache XMLBeans. The
 * element carries one ClientScript child, typed by ClientScriptDocument, and an event value held
 * as an XML Schema normalizedString. Input of any supported kind goes through the outer Factory,
 * which passes it with the shared document type to the thread's context type loader and casts the
 * result to EventHandlerDocument. From there, getEventHandler leads to the element, whose
 * getClientScript and getEvent expose its contents. A new tree is built with newInstance,
 * addNewEventHandler, addNewClientScript and setEvent; the inner Factory only creates a detached,
 * empty EventHandler.
 */
package com.alvilin.schema.coachdesigner;

/**
 * A document holding a single EventHandler element.
 */
public interface EventHandlerDocument extends org.apache.xmlbeans.XmlObject {

  /**
   * Looked up once at interface initialisation from the type system resource named here, through
   * this interface's class loader. The handle selects the document type that every factory method
   * below passes to the loader.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EventHandlerDocument.class.getClassLoader(),
      "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("eventhandler69e3doctype");



  /**
   * Gets the "EventHandler" element
   */
  com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler getEventHandler();



  /**
   * Sets the "EventHandler" element
   */
  void setEventHandler(com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler eventHandler);



  /**
   * Appends and returns a new empty "EventHandler" element
   */
  com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler addNewEventHandler();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {

    /**
     * Starts an empty document with no EventHandler; callers add one with addNewEventHandler. Null
     * options keep the loader's defaults.
     */
    public static com.alvilin.schema.coachdesigner.EventHandlerDocument newInstance() {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    /**
     * Lets the given options shape the creation of the empty document.
     */
    public static com.alvilin.schema.coachdesigner.EventHandlerDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses the string as XML bound to the document type. XmlException signals text the loader
      // cannot load as this type, and the cast assumes the returned object is an
      // EventHandlerDocument.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null );
    }

    /**
     * A null options argument makes this the same as the single-argument form.
     */
    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options );
    }

    /** @param file the file from which to load an xml document */
    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      // File reading problems surface as IOException, kept apart from the XmlException raised for
      // XML the loader rejects.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      // Opens the URL and parses what it returns; access failures come as IOException.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      // Takes byte input, so the encoding comes from the XML declaration or the parser's own
      // detection.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      // Takes character input that the reader has already decoded, so the encoding in the XML
      // declaration does not change how the text was decoded.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException , java.io.IOException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      // Takes StAX input; this overload declares only XmlException.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      // Loads a DOM node's content as this document type, for trees that were already built
      // through DOM.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Takes XMLBeans XMLInputStream input, which adds XMLStreamException to the failures a
      // caller must handle.
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static com.alvilin.schema.coachdesigner.EventHandlerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.alvilin.schema.coachdesigner.EventHandlerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Wraps the stream so that events are checked against the EventHandler document type while
      // being read, instead of building a document.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
    }

    /**
     * Private, so the class serves only as a holder of static factory methods.
     */
    private Factory() { } // no instance
  }

  /**
   * The type of the EventHandler element.
   */
  public interface EventHandler extends org.apache.xmlbeans.XmlObject {

    /**
     * Resolves the element type the same way as the document type. Neither the ClientScript
     * accessors nor event have isSet or unset methods, so this interface gives no way to test for
     * or remove them. getEvent and setEvent use plain strings, while xgetEvent and xsetEvent use
     * XmlNormalizedString, whose XML Schema rules turn tabs and line breaks into spaces.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EventHandler.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("eventhandler7defelemtype");



    /**
     * Gets the "ClientScript" element
     */
    com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript getClientScript();



    /**
     * Sets the "ClientScript" element
     */
    void setClientScript(com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript clientScript);



    /**
     * Appends and returns a new empty "ClientScript" element
     */
    com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript addNewClientScript();



    /**
     * Gets the "event" value
     */
    java.lang.String getEvent();



    /**
     * Gets (as xml) the "event" value
     */
    org.apache.xmlbeans.XmlNormalizedString xgetEvent();



    /**
     * Sets the "event" value
     */
    void setEvent(java.lang.String event);



    /**
     * Sets (as xml) the "event" value
     */
    void xsetEvent(org.apache.xmlbeans.XmlNormalizedString event);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {

      /**
       * Creates a detached EventHandler with neither a ClientScript nor an event. To place it in a
       * document, pass it to setEventHandler, or build inside the document with
       * addNewEventHandler.
       */
      public static com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler newInstance() {
        return (com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
      }

      public static com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (com.alvilin.schema.coachdesigner.EventHandlerDocument.EventHandler) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
      }

      /**
       * No parse methods exist here, so an EventHandler is only read from XML through the document
       * factory above.
       */
      private Factory() { } // no instance
    }
  }
}
