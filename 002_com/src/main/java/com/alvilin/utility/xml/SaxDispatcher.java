package com.alvilin.utility.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds JDOM elements from SAX events for the elements of chosen names: each element of a name
 * that has a handler is built with its whole subtree and given to the handler when it ends. Events
 * outside such elements are ignored, so a large document can be read one element at a time.
 */
public class SaxDispatcher extends DefaultHandler {

    /**
     * One handler per qualified name; a later registration replaces the earlier one.
     */
    private final Map<String, JdomElementHandler> handlers = new HashMap<String, JdomElementHandler>();
    /**
     * Stack of elements under construction; empty whenever the parser is outside a handled
     * element.
     */
    private final List<Element> open = new ArrayList<Element>();
    private JdomElementHandler current;

    public SaxDispatcher() {
    }

    /** Builds the elements of the qualified name and gives them to the handler. */
    public void addDomHandler(String qName, JdomElementHandler handler) {
        handlers.put(qName, handler);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Handlers are looked up only at top level. A nested element of a handled name becomes
        // part of its enclosing element and is not dispatched on its own.
        if (open.isEmpty()) {
            current = handlers.get(qName);
            if (current == null) {
                return;
            }
        }
        Element element = new Element(localName(localName, qName), namespace(uri, qName));
        for (int i = 0; i < atts.getLength(); i++) {
            String attName = atts.getQName(i);
            // Namespace declarations are not copied as attributes.
            if (attName.equals("xmlns") || attName.startsWith("xmlns:")) {
                continue;
            }
            String attUri = atts.getURI(i);
            // Attributes without a prefix are in no namespace, whatever URI the parser reports.
            Namespace ns = attName.indexOf(':') > 0 ? namespace(attUri, attName) : Namespace.NO_NAMESPACE;
            element.setAttribute(localName(atts.getLocalName(i), attName), atts.getValue(i), ns);
        }
        // The top element gets no parent.
        if (!open.isEmpty()) {
            open.get(open.size() - 1).addContent(element);
        }
        open.add(element);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // End tags outside a handled element are ignored.
        if (open.isEmpty()) {
            return;
        }
        Element element = open.remove(open.size() - 1);
        if (open.isEmpty()) {
            current.processElement(element);
            current = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (!open.isEmpty()) {
            // Text may arrive in several chunks; each is added as separate content.
            open.get(open.size() - 1).addContent(new String(ch, start, length));
        }
    }

    /**
     * An empty local name, as from a parser without namespace processing, falls back to the part
     * of the qualified name after the colon.
     */
    private static String localName(String localName, String qName) {
        if (localName != null && localName.length() > 0) {
            return localName;
        }
        int colon = qName.indexOf(':');
        return colon < 0 ? qName : qName.substring(colon + 1);
    }

    private static Namespace namespace(String uri, String qName) {
        if (uri == null || uri.length() == 0) {
            return Namespace.NO_NAMESPACE;
        }
        int colon = qName.indexOf(':');
        return colon < 0 ? Namespace.getNamespace(uri) : Namespace.getNamespace(qName.substring(0, colon), uri);
    }
}
