package com.alvilin.client.persistence.common;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the annotations kept in the XML data of a process or service, e.g.
 * <code>&lt;annotations&gt;&lt;wsdl namespace="..." portTypeName="..." operationName="..."/&gt;&lt;/annotations&gt;</code>;
 * the WSDL annotation is the one it knows.
 */
public class WSDLSerializationHandler {

    /**
     * @return the annotations in the XML data (none for no data)
     * @throws IllegalArgumentException if the data is not well-formed XML
     */
    public Object getModelFromSerializedForm(String xml) {
        AnnotationData data = new AnnotationData();
        // Null or whitespace-only data gives an empty AnnotationData instead of a parse error.
        if (xml == null || xml.trim().length() == 0)
            return data;
        Document document;
        try {
            document = new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException e) {
            throw new IllegalArgumentException("The annotations are not well-formed XML", e);
        } catch (IOException e) {
            throw new IllegalArgumentException("The annotations cannot be read", e);
        }
        // Only a direct child named "wsdl" of the root is read, and the root's own name is not
        // checked. With several such children, getChild returns the first.
        Element wsdl = document.getRootElement().getChild(WSDLAnnotation.ANNOTATION_TYPE);
        if (wsdl != null)
            data.addAnnotation(WSDLAnnotation.ANNOTATION_TYPE,
                    new WSDLAnnotation(wsdl.getAttributeValue("namespace"), wsdl.getAttributeValue("portTypeName"),
                            wsdl.getAttributeValue("operationName")));
        return data;
    }
}
