/*
 * Turns each annotation's stored text into a DOM element, then gathers the namespace bindings
 * declared on that element and the text of its xs:documentation children into an XSAnnotationData.
 * One DocumentBuilder is built per parser and shared by all calls, with access to it serialized.
 * Annotations without text, or whose text fails to parse, are dropped, so the result can be
 * shorter than the input list.
 */
package com.alvilin.core.xml.schema.xs;

import com.alvilin.core.xml.util.NamespaceContextImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSObjectList;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses the text of schema annotations (as the schema loader keeps them) into DOM.
 */
public class XSAnnotationParser {

    private static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private final DocumentBuilder builder;

    public XSAnnotationParser() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed by documentations, which matches children by local name
        // and namespace URI. Without it those are null and no documentation would be found.
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        try {
            // With DOCTYPE declarations disallowed, an annotation text that carries one fails to
            // parse and is dropped in parseAnnotations.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("No XML parser for schema annotations", e);
        }
    }

    /**
     * The parsed annotations; annotations whose text cannot be parsed are left out. Null gives an
     * empty list.
     */
    public List<XSAnnotationData> parseAnnotations(XSObjectList annotations) {
        if (annotations == null || annotations.getLength() == 0) {
            return Collections.emptyList();
        }
        List<XSAnnotationData> result = new ArrayList<XSAnnotationData>(annotations.getLength());
        for (int i = 0; i < annotations.getLength(); i++) {
            XSAnnotation annotation = (XSAnnotation) annotations.item(i);
            String text = annotation.getAnnotationString();
            if (text == null) {
                continue;
            }
            Document document;
            try {
                // A DocumentBuilder is not safe for concurrent use, and this one is shared by
                // every call on the parser.
                synchronized (builder) {
                    document = builder.parse(new InputSource(new StringReader(text)));
                }
            } catch (Exception e) {
                continue;
            }
            Element element = document.getDocumentElement();
            result.add(new XSAnnotationData(element, namespaces(element), documentations(element)));
        }
        return result;
    }

    /**
     * Only xmlns attributes on the annotation element itself are read, not those on inner
     * elements. A plain xmlns binds the empty prefix, and xmlns:p binds p by cutting the six
     * characters of xmlns:.
     */
    private static NamespaceContextImpl namespaces(Element element) {
        NamespaceContextImpl ctx = new NamespaceContextImpl(null);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            if ("xmlns".equals(attr.getName())) {
                ctx.bind("", attr.getValue());
            } else if (attr.getName().startsWith("xmlns:")) {
                ctx.bind(attr.getName().substring(6), attr.getValue());
            }
        }
        return ctx;
    }

    private static List<String> documentations(Element element) {
        List<String> texts = new ArrayList<String>();
        // Only direct children of the annotation element are checked.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "documentation".equals(n.getLocalName())
                    && XML_SCHEMA_NAMESPACE.equals(n.getNamespaceURI())) {
                // getTextContent joins the text of all descendants of the documentation element.
                texts.add(n.getTextContent());
            }
        }
        return texts;
    }
}
