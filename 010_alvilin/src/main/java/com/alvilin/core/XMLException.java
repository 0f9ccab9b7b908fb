/*
 * An exception whose message can carry an XML element. The element constructor pretty-prints the
 * element into the message text, and getXML parses that text back into a root element.
 */
package com.alvilin.core;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

public class XMLException extends Exception implements Serializable
{
    public XMLException(String xmlExceptionString)
    {
        super(xmlExceptionString);
    }

    public XMLException(Element xmlExceptionElement) throws IOException
    {
        super(xml2String(xmlExceptionElement));
    }

    /**
     * Parses the whole message. An exception built from plain non-XML text therefore makes this
     * throw JDOMException.
     */
    public Element getXML() throws JDOMException
    {
        StringReader reader = new StringReader(this.getMessage());
        return XMLBuilderFactory.getSAXBuilder().build(reader).getRootElement();
    }

    private static String xml2String(Element element) throws IOException
    {
        // Indentation and newlines make the message readable when it is printed as ordinary
        // exception text.
        XMLOutputter out = new XMLOutputter();
        out.setIndent(true);
        out.setNewlines(true);
        StringWriter writer = new StringWriter();
        out.output(element, writer);
        return writer.toString();
    }
}
