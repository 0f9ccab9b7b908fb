package com.alvilin.core;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * JDOM helpers: text to tree, tree to text and XPath selection.
 * The output flags are (indent, newLines, trimText): indent nests children by two spaces,
 * newLines puts each element on its own line, trimText trims the whitespace around text.
 */
public final class XMLUtilities {

    private XMLUtilities() {
    }

    private static XMLOutputter getOutputter(boolean indent, boolean newLines, boolean trimText, String lineSeparator) {
        // Raw format writes text and whitespace exactly as they are in the tree.
        Format format = Format.getRawFormat();
        if (indent || newLines) {
            // JDOM breaks lines only where it indents; an empty indent gives line breaks alone
            format.setIndent(indent ? "  " : "");
            // Without a separator it is "\n" on every platform.
            format.setLineSeparator(lineSeparator == null ? "\n" : lineSeparator);
            // the whitespace between elements is replaced by the new layout
            format.setTextMode(trimText ? Format.TextMode.TRIM : Format.TextMode.TRIM_FULL_WHITE);
        } else if (trimText) {
            // Text is trimmed but elements stay on one line.
            format.setTextMode(Format.TextMode.TRIM);
        }
        return new XMLOutputter(format);
    }

    public static String getXMLAsString(Element element) {
        return getXMLAsString(element, false, false, false);
    }

    public static String getXMLAsString(Element element, boolean indent, boolean newLines, boolean trimText) {
        if (element == null) {
            return null;
        }
        // A null element gives null instead of throwing.
        return getOutputter(indent, newLines, trimText, null).outputString(element);
    }

    public static String getXMLAsString(Document document) {
        return getXMLAsString(document, false, false, false);
    }

    public static String getXMLAsString(Document document, boolean indent, boolean newLines, boolean trimText) {
        if (document == null) {
            return null;
        }
        return getOutputter(indent, newLines, trimText, null).outputString(document);
    }

    public static void writeXML(Element element, Writer writer, boolean indent, boolean newLines,
                                boolean trimText, String lineSeparator) throws IOException {
        getOutputter(indent, newLines, trimText, lineSeparator).output(element, writer);
        // Flushed, not closed: the writer stays the caller's.
        writer.flush();
    }

    /**
     * Reading from a string does no real I/O; should the reader fail anyway, it is reported as a
     * parse failure.
     */
    public static Document stringToDocument(String xml) throws JDOMException {
        try {
            return XMLBuilderFactory.getSAXBuilder().build(new StringReader(xml));
        } catch (IOException e) {
            // The cause is kept in the JDOMException.
            throw new JDOMException(e.getMessage(), e);
        }
    }

    /**
     * Parses the text and returns its root element, detached from the document.
     */
    public static Element stringToElement(String xml) throws JDOMException, IOException {
        // Detached because JDOM refuses to add an element that still has a parent.
        return (Element) stringToDocument(xml).getRootElement().detach();
    }

    /**
     * The nodes the XPath expression selects in the document; an invalid expression throws
     * AlraNoRuntimeException.
     */
    public static List<?> getXPATHElements(Document document, String xpath) {
        return select(document, xpath);
    }

    public static List<?> getXPATHElements(Element element, String xpath) {
        return select(element, xpath);
    }

    private static List<?> select(Object context, String xpath) {
        try {
            // The expression is compiled again on every call.
            return XPath.newInstance(xpath).selectNodes(context);
        } catch (JDOMException e) {
            throw new AlraNoRuntimeException("Invalid XPath expression " + xpath, e);
        }
    }
}
