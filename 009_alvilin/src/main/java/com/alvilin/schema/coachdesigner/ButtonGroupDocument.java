/*
 * Binds an XML document whose root is a buttonGroup element to typed Java objects. ButtonGroup
 * extends LabeledControlType and adds two children: an optional customization element with an
 * optional align attribute, and an ordered, indexable list of button elements typed as
 * ButtonDocument.Button. Each of the three nested interfaces carries a static SchemaType, and its
 * Factory creates or parses instances through the thread's context type loader, casting the result
 * back to that interface. A typical path is Factory.parse or newInstance on the document, then
 * getButtonGroup or addNewButtonGroup, then navigating into buttons and customization.
 */
package com.alvilin.schema.coachdesigner;

/**
 * A document containing one buttonGroup element.
 */
public interface ButtonGroupDocument extends org.apache.xmlbeans.XmlObject {
  /**
   * Resolved once, when the interface is first initialized (for example by any Factory call). The
   * Class object is cached in ButtonGroupDocumentClasses so later lookups skip loadClass. Its
   * class loader locates the type system named by the string, and resolveHandle picks this
   * document type out of it. If the class cannot be loaded, the NoClassDefFoundError from
   * loadClass propagates out of the initialization.
   */
  org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ButtonGroupDocumentClasses.classButtonGroupDocument == null ? (ButtonGroupDocumentClasses.classButtonGroupDocument = ButtonGroupDocumentClasses.loadClass("com.alvilin.schema.coachdesigner.ButtonGroupDocument")) : ButtonGroupDocumentClasses.classButtonGroupDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("buttongroup1778doctype");

  /**
   * Gets the "buttonGroup" element
   */
  ButtonGroupDocument.ButtonGroup getButtonGroup();

  /**
   * Sets the "buttonGroup" element
   */
  void setButtonGroup(ButtonGroupDocument.ButtonGroup buttonGroup);

  /**
   * Appends and returns a new empty "buttonGroup" element
   */
  ButtonGroupDocument.ButtonGroup addNewButtonGroup();

  /**
   * An XML buttonGroup element.
   * 
   * This is a complex type.
   */
  public interface ButtonGroup extends com.alvilin.schema.coachdesigner.LabeledControlType {
    /**
     * Resolved the same way as the document type, but with its own cache slot in
     * ButtonGroupDocumentClasses and its own handle. The nested name uses the binary form with a
     * dollar sign, which is what Class.forName needs for a member interface.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroup == null ? (ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroup = ButtonGroupDocumentClasses.loadClass("com.alvilin.schema.coachdesigner.ButtonGroupDocument$ButtonGroup")) : ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroup).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("buttongroupc59felemtype");

    /**
     * Gets the "customization" element
     */
    ButtonGroupDocument.ButtonGroup.Customization getCustomization();

    /**
     * True if has "customization" element
     */
    boolean isSetCustomization();

    /**
     * Sets the "customization" element
     */
    void setCustomization(ButtonGroupDocument.ButtonGroup.Customization customization);

    /**
     * Appends and returns a new empty "customization" element
     */
    ButtonGroupDocument.ButtonGroup.Customization addNewCustomization();

    /**
     * Unsets the "customization" element
     */
    void unsetCustomization();

    /**
     * Gets array of all "button" elements
     */
    com.alvilin.schema.coachdesigner.ButtonDocument.Button[] getButtonArray();

    /**
     * Gets ith "button" element
     */
    com.alvilin.schema.coachdesigner.ButtonDocument.Button getButtonArray(int i);

    /**
     * Returns number of "button" element
     */
    int sizeOfButtonArray();

    /**
     * Sets array of all "button" element
     */
    void setButtonArray(com.alvilin.schema.coachdesigner.ButtonDocument.Button[] buttonArray);

    /**
     * Sets ith "button" element
     */
    void setButtonArray(int i, com.alvilin.schema.coachdesigner.ButtonDocument.Button button);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "button" element
     */
    com.alvilin.schema.coachdesigner.ButtonDocument.Button insertNewButton(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "button" element
     */
    com.alvilin.schema.coachdesigner.ButtonDocument.Button addNewButton();

    /**
     * Removes the ith "button" element
     */
    void removeButton(int i);

    /**
     * An XML customization(@align).
     * 
     * This is a complex type.
     */
    public interface Customization extends org.apache.xmlbeans.XmlObject {
      /**
       * The dollar-separated name has two levels because Customization is nested inside
       * ButtonGroup, which is nested inside the document interface. The type system is the same
       * one as the outer types, so all three handles resolve from one place.
       */
      org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroupCustomization == null ? (ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroupCustomization = ButtonGroupDocumentClasses.loadClass("com.alvilin.schema.coachdesigner.ButtonGroupDocument$ButtonGroup$Customization")) : ButtonGroupDocumentClasses.classButtonGroupDocumentButtonGroupCustomization).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("customizatione1e0elemtype");

      /**
       * Gets the "align" attribute
       */
      java.lang.String getAlign();

      /**
       * Gets (as xml) the "align" attribute
       */
      org.apache.xmlbeans.XmlNormalizedString xgetAlign();

      /**
       * True if has "align" attribute
       */
      boolean isSetAlign();

      /**
       * Sets the "align" attribute
       */
      void setAlign(java.lang.String align);

      /**
       * Sets (as xml) the "align" attribute
       */
      void xsetAlign(org.apache.xmlbeans.XmlNormalizedString align);

      /**
       * Unsets the "align" attribute
       */
      void unsetAlign();

      /**
       * A factory class with static methods for creating instances
       * of this type.
       */
      public static final class Factory {
        /**
         * Builds a detached, empty customization element with no align attribute set. Null options
         * means the loader's defaults apply. The cast relies on the context type loader returning
         * an object of the requested type.
         */
        public static ButtonGroupDocument.ButtonGroup.Customization newInstance() {
          return (ButtonGroupDocument.ButtonGroup.Customization) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.ButtonGroup.Customization.type, null);
        }

        /**
         * Same as the no-argument form, but passes the caller's options through to instance
         * creation.
         */
        public static ButtonGroupDocument.ButtonGroup.Customization newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (ButtonGroupDocument.ButtonGroup.Customization) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.ButtonGroup.Customization.type, options);
        }

        /**
         * Private, so the class serves only as a holder for static methods.
         */
        private Factory() {
        }
      }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
      /**
       * Creates a standalone ButtonGroup with no customization and zero buttons. It can then be
       * placed in a document with setButtonGroup, or filled in first.
       */
      public static ButtonGroupDocument.ButtonGroup newInstance() {
        return (ButtonGroupDocument.ButtonGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.ButtonGroup.type, null);
      }

      /**
       * Passes the options through to creation; otherwise it behaves like the no-argument form.
       */
      public static ButtonGroupDocument.ButtonGroup newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (ButtonGroupDocument.ButtonGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.ButtonGroup.type, options);
      }

      /**
       * Blocks instantiation of this static holder.
       */
      private Factory() {
      }
    }
  }

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Returns an empty document with no buttonGroup root yet. Callers usually follow it with
     * addNewButtonGroup before adding content.
     */
    public static ButtonGroupDocument newInstance() {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.type, null);
    }

    /**
     * Options are forwarded unchanged; passing null here matches the no-argument form.
     */
    public static ButtonGroupDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ButtonGroupDocument.type, options);
    }

    /**
     * Parses the whole string as XML and binds it to the document type. Malformed input raises
     * XmlException, which is checked, so callers must handle it.
     */
    public static ButtonGroupDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, ButtonGroupDocument.type, null);
    }

    /**
     * Forwards the options to the parser along with the string.
     */
    public static ButtonGroupDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, ButtonGroupDocument.type, options);
    }

    /**
     * Reads and parses the file. I/O failures surface as IOException, separately from XmlException
     * for bad XML.
     */
    public static ButtonGroupDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, ButtonGroupDocument.type, null);
    }

    /**
     * Same as the file form with caller-supplied options.
     */
    public static ButtonGroupDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, ButtonGroupDocument.type, options);
    }

    /**
     * Opens and reads the URL before parsing, so network or access errors surface as IOException.
     */
    public static ButtonGroupDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, ButtonGroupDocument.type, null);
    }

    /**
     * Same as the URL form, with options forwarded to the parser.
     */
    public static ButtonGroupDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, ButtonGroupDocument.type, options);
    }

    /**
     * Parses from the stream's bytes, letting the parser determine the character encoding.
     */
    public static ButtonGroupDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, ButtonGroupDocument.type, null);
    }

    /**
     * Stream form with caller options.
     */
    public static ButtonGroupDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, ButtonGroupDocument.type, options);
    }

    /**
     * Parses from already-decoded characters, so the encoding is fixed by whoever built the
     * reader.
     */
    public static ButtonGroupDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, ButtonGroupDocument.type, null);
    }

    /**
     * Reader form with options forwarded.
     */
    public static ButtonGroupDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, ButtonGroupDocument.type, options);
    }

    /**
     * Binds from a StAX reader. Only XmlException is declared, because reading errors come through
     * the reader itself.
     */
    public static ButtonGroupDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, ButtonGroupDocument.type, null);
    }

    /**
     * StAX form with options forwarded.
     */
    public static ButtonGroupDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, ButtonGroupDocument.type, options);
    }

    /**
     * Binds from an existing DOM node, for example a parsed Document, rather than from text.
     */
    public static ButtonGroupDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, ButtonGroupDocument.type, null);
    }

    /**
     * DOM form with caller options.
     */
    public static ButtonGroupDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, ButtonGroupDocument.type, options);
    }

    /**
     * Parses from the XmlBeans XMLInputStream type. Stream errors are raised as
     * XMLStreamException.
     */
    public static ButtonGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, ButtonGroupDocument.type, null);
    }

    /**
     * XMLInputStream form with options forwarded.
     */
    public static ButtonGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (ButtonGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, ButtonGroupDocument.type, options);
    }

    /**
     * Does not build an object. Instead it wraps the stream so that events read through the
     * returned stream are checked against the document type.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ButtonGroupDocument.type, null);
    }

    /**
     * Validating wrapper with caller options.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ButtonGroupDocument.type, options);
    }

    /**
     * Private, so Factory cannot be instantiated.
     */
    private Factory() {
    }
  }
}
