package com.alvilin.core;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Encapsulates the XMLElement error data for a task.
 * The <code>getXML</code> method translates the root element into an XML JDOM
 * Element.  The <code>getMessage</code> method returns the XML as a String.
 * 
 *
 */
public class XMLException extends Exception implements Serializable {
   /**
    * Constructor for the exception.
    * @param xmlExceptionString The XML data of the exception as a String.
    */
   public XMLException(String xmlExceptionString) {
      // The message is expected to hold the XML text; getXML parses it back, so a non-XML string
      // makes getXML throw.
      super(xmlExceptionString);
   }
   
   /**
    * Constructor for the Exception.
    * @param xmlExceptionElement An XML Element that will be converted to the
    * String representation.
    * @throws IOException If there is a problem converting the XML Element to a String.
    */
   public XMLException(Element xmlExceptionElement) throws IOException {
      // The element is serialized to a string at once, so later changes to the element are not
      // reflected in the exception.
      super(xml2String(xmlExceptionElement));
   }

   /**
   * Returns the XML error data as an Element.
   * @return The XML error data associated with this error.
   */
   public Element getXML() throws JDOMException, IOException {
      // Read the data
      StringReader reader = new StringReader(this.getMessage());
      // Build Document
      Document errorDoc = XMLBuilderFactory.getSAXBuilder().build(reader);
      // get XML data
      return errorDoc.getRootElement();

   }

   /**
    * Converts an XML Element to an XML String.
    * Helper method used by the exception constructor.
    * @param element The XML Element to convert.
    * @return The XML Element converted to a String as XML.
    * @throws IOException If there is a problem converting.
    */
   private static String xml2String(Element element) throws IOException {
      // Raw format keeps the element's whitespace unchanged, despite the variable name; no
      // indenting is added.
      Format prettyFormat = Format.getRawFormat();
      // Leaving out the XML declaration keeps the message a bare element, which getXML can still
      // parse as a document.
      prettyFormat.setOmitDeclaration(true);
      XMLOutputter out = new XMLOutputter(prettyFormat);
      StringWriter writer = new StringWriter();
      // Only the element and its content are written, not its parent document.
      out.output(element,writer);
      return writer.toString();
   }
}
