/*
 * Binds a complex XML type that holds an ordered list of cell elements, typed as
 * CellDocument.Cell, together with three attributes. The attributes are id, typed as an XML ID;
 * styleClass, typed as an NCName; and binding, typed as a token. Only styleClass and binding have
 * isSet and unset methods, so id is exposed as an attribute that is always read or written and
 * never removed. The static type is resolved through CellContainerClasses, and Factory creates,
 * parses or validates instances through the thread's context type loader, casting each result to
 * this interface.
 */
package com.alvilin.schema.coachdesigner;

/**
 * An XML type.
 * 
 * This is a complex type.
 */
public interface CellContainer extends org.apache.xmlbeans.XmlObject {
  /**
   * Resolved when the interface is first initialized. The Class object is cached in
   * CellContainerClasses.classCellContainer, and its class loader finds the type system named by
   * the string. resolveHandle then selects this type. If loading the class fails, the
   * NoClassDefFoundError from loadClass escapes the initialization and leaves the type unusable.
   */
  org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((CellContainerClasses.classCellContainer == null ? (CellContainerClasses.classCellContainer = CellContainerClasses.loadClass("com.alvilin.schema.coachdesigner.CellContainer")) : CellContainerClasses.classCellContainer).getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("cellcontainer2a76type");

  /**
   * Gets array of all "cell" elements
   */
  com.alvilin.schema.coachdesigner.CellDocument.Cell[] getCellArray();

  /**
   * Gets ith "cell" element
   */
  com.alvilin.schema.coachdesigner.CellDocument.Cell getCellArray(int i);

  /**
   * Returns number of "cell" element
   */
  int sizeOfCellArray();

  /**
   * Sets array of all "cell" element
   */
  void setCellArray(com.alvilin.schema.coachdesigner.CellDocument.Cell[] cellArray);

  /**
   * Sets ith "cell" element
   */
  void setCellArray(int i, com.alvilin.schema.coachdesigner.CellDocument.Cell cell);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "cell" element
   */
  com.alvilin.schema.coachdesigner.CellDocument.Cell insertNewCell(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "cell" element
   */
  com.alvilin.schema.coachdesigner.CellDocument.Cell addNewCell();

  /**
   * Removes the ith "cell" element
   */
  void removeCell(int i);

  /**
   * Gets the "id" attribute
   */
  java.lang.String getId();

  /**
   * Gets (as xml) the "id" attribute
   */
  org.apache.xmlbeans.XmlID xgetId();

  /**
   * Sets the "id" attribute
   */
  void setId(java.lang.String id);

  /**
   * Sets (as xml) the "id" attribute
   */
  void xsetId(org.apache.xmlbeans.XmlID id);

  /**
   * Gets the "styleClass" attribute
   */
  java.lang.String getStyleClass();

  /**
   * Gets (as xml) the "styleClass" attribute
   */
  org.apache.xmlbeans.XmlNCName xgetStyleClass();

  /**
   * True if has "styleClass" attribute
   */
  boolean isSetStyleClass();

  /**
   * Sets the "styleClass" attribute
   */
  void setStyleClass(java.lang.String styleClass);

  /**
   * Sets (as xml) the "styleClass" attribute
   */
  void xsetStyleClass(org.apache.xmlbeans.XmlNCName styleClass);

  /**
   * Unsets the "styleClass" attribute
   */
  void unsetStyleClass();

  /**
   * Gets the "binding" attribute
   */
  java.lang.String getBinding();

  /**
   * Gets (as xml) the "binding" attribute
   */
  org.apache.xmlbeans.XmlToken xgetBinding();

  /**
   * True if has "binding" attribute
   */
  boolean isSetBinding();

  /**
   * Sets the "binding" attribute
   */
  void setBinding(java.lang.String binding);

  /**
   * Sets (as xml) the "binding" attribute
   */
  void xsetBinding(org.apache.xmlbeans.XmlToken binding);

  /**
   * Unsets the "binding" attribute
   */
  void unsetBinding();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Creates an empty container with no cells and no attributes set. Because id has no unset
     * method, code that needs an id must set one explicitly. Null options means loader defaults.
     */
    public static CellContainer newInstance() {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(CellContainer.type, null);
    }

    /**
     * Same as the no-argument form, with options forwarded to creation.
     */
    public static CellContainer newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(CellContainer.type, options);
    }

    /**
     * Parses the string and binds it to this container type. Malformed XML raises the checked
     * XmlException.
     */
    public static CellContainer parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, CellContainer.type, null);
    }

    /**
     * String form with caller options.
     */
    public static CellContainer parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, CellContainer.type, options);
    }

    /**
     * Reads the file before parsing. IOException covers read failures, and XmlException covers bad
     * content.
     */
    public static CellContainer parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, CellContainer.type, null);
    }

    /**
     * File form with options forwarded.
     */
    public static CellContainer parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, CellContainer.type, options);
    }

    /**
     * Fetches the URL's content and then parses it. Access failures surface as IOException.
     */
    public static CellContainer parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, CellContainer.type, null);
    }

    /**
     * URL form with options forwarded.
     */
    public static CellContainer parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, CellContainer.type, options);
    }

    /**
     * Parses raw bytes, so the parser determines the encoding.
     */
    public static CellContainer parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, CellContainer.type, null);
    }

    /**
     * Stream form with caller options.
     */
    public static CellContainer parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, CellContainer.type, options);
    }

    /**
     * Parses already-decoded characters, so the reader's charset governs.
     */
    public static CellContainer parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, CellContainer.type, null);
    }

    /**
     * Reader form with options forwarded.
     */
    public static CellContainer parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, CellContainer.type, options);
    }

    /**
     * Binds from a StAX reader, declaring only XmlException.
     */
    public static CellContainer parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, CellContainer.type, null);
    }

    /**
     * StAX form with options forwarded.
     */
    public static CellContainer parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, CellContainer.type, options);
    }

    /**
     * Binds from an existing DOM node instead of text.
     */
    public static CellContainer parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, CellContainer.type, null);
    }

    /**
     * DOM form with caller options.
     */
    public static CellContainer parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, CellContainer.type, options);
    }

    /**
     * Parses from an XmlBeans XMLInputStream. Stream problems surface as XMLStreamException.
     */
    public static CellContainer parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, CellContainer.type, null);
    }

    /**
     * XMLInputStream form with options forwarded.
     */
    public static CellContainer parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (CellContainer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, CellContainer.type, options);
    }

    /**
     * Returns a wrapping stream that checks events against this type as they are read. It does not
     * build an object.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CellContainer.type, null);
    }

    /**
     * Validating wrapper with caller options.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CellContainer.type, options);
    }

    /**
     * Private, so Factory is only a holder for static methods.
     */
    private Factory() {
    }
  }
}
