/*
 * Validates a JDOM element or document against an XML Schema given as text, and returns the
 * reported problems as messages rather than failing on the first. The element is serialised with a
 * declaration line prepended. The schema is written to a temporary file, and the parser is pointed
 * at that file for the element's namespace. A Xerces SAX parser with schema validation then parses
 * the text, and an error handler turns each warning, error and fatal error into a message that
 * quotes the offending line with a caret under the column.
 */
package com.alvilin.core.xml;

import com.alvilin.core.AlraNoException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XMLValidator {

    public static XMLValidationResult validate(Document document, String schema) throws AlraNoException {
        // Only the root element is validated; content outside it is not serialised.
        return validate(document.getRootElement(), schema);
    }

    public static XMLValidationResult validate(Element element, final String schema) throws AlraNoException {
        try {
            // The declaration takes the first line, so parser line numbers count it, and lines[n -
            // 1] in the handler is the reported line.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.getProperty("line.separator")
                    + getElementAsString(element);

            return validate(xml, element.getNamespaceURI(), schema);
        } catch (IOException ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    private static XMLValidationResult validate(String xml, final String namespaceURI, final String schema) throws AlraNoException {
        File tempFile = null;
        try {
            // The file is deleted in the finally block whatever the outcome.
            tempFile = File.createTempFile(XMLValidator.class.getName(), "xsd");
            FileWriter tempWriter = new FileWriter(tempFile);
            tempWriter.write(schema);
            tempWriter.flush();
            tempWriter.close();

            // The Xerces implementation is used directly so that the apache.org schema features
            // and properties set below are understood.
            SAXParserFactory parserFactory = new SAXParserFactoryImpl();
            parserFactory.setValidating(true);
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/validation", true);
            parserFactory.setFeature("http://apache.org/xml/features/validation/schema", true);
            parserFactory.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);

            SAXParser parser = parserFactory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // Maps the element's namespace URI to the temporary schema file.
            reader.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", namespaceURI + " " + tempFile.toURI().toString());
            reader.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
            reader.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource", tempFile);

            // Kept so each message can quote the line the parser points at.
            final String[] lines = xml.split(System.getProperty("line.separator"));

            final ArrayList errorMessageList = new ArrayList();

            // The handler never throws, so warnings and errors are only collected and parsing goes
            // on.
            reader.setErrorHandler(new ErrorHandler() {

                public void fatalError(SAXParseException ex) throws SAXException {
                    addErrorMessage(ex, "A fatal error");
                }

                public void error(SAXParseException ex) throws SAXException {
                    addErrorMessage(ex, "An error");
                }

                public void warning(SAXParseException ex) throws SAXException {
                    addErrorMessage(ex, "A warning");
                }

                private void addErrorMessage(SAXParseException ex, String errorType) {
                    errorMessageList.add(errorType
                            + " occured while validating xml document ("
                            + lines[1].trim() + "..." + lines[lines.length - 1].trim()
                            + ") against schema for namespace: " + namespaceURI
                            + System.getProperty("line.separator")
                            + ex.getMessage()
                            + System.getProperty("line.separator")
                            + ((ex.getLineNumber() - 1 < lines.length)
                                    ? lines[ex.getLineNumber() - 1] + System.getProperty("line.separator")
                                    + getColumnIndicator(ex.getColumnNumber() - 1)
                                    : "(unable to display location)"));
                }

            });

            reader.parse(new InputSource(new StringReader(xml)));

            String[] errorMessages = new String[errorMessageList.size()];
            errorMessageList.toArray(errorMessages);

            // An empty message array means the parser reported nothing.
            return new XMLValidationResult(errorMessages);
        } catch (Exception ex) {
            // Any failure, including I/O and parser setup errors, is wrapped as AlraNoException.
            throw AlraNoException.asAlraNoException(ex);
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
        }

    }

    private static String getElementAsString(Element element) throws IOException {
        StringWriter sw = new StringWriter();

        // Raw format keeps the element's whitespace as is, so the quoted lines match what the
        // parser reads.
        Format prettyFormat = Format.getRawFormat();
        prettyFormat.setOmitDeclaration(true);
        XMLOutputter outputter = new XMLOutputter(prettyFormat);
        outputter.output(element, sw);

        return sw.toString();
    }

    private static String getColumnIndicator(int column) {
        // Writes column - 1 spaces before the caret.
        StringBuffer sb = new StringBuffer(column);
        for (int i = 0; i < column - 1; ++i)
            sb.append(' ');
        sb.append('^');
        return sb.toString();
    }
}
