package com.alvilin.core.xml.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class provides a few XML utility functions
 *
 */
public abstract class XMLUtils {

    /**
     * Returns the current namespace context for the specified element.
     *
     * @param element The starting element from which to retrieve the
     *                namespace context
     *
     * @return NamespaceContext The namespace context collected from the
     *                          element and its ancestor elements
     */
    public static NamespaceContextImpl getNamespaceContext(Element element) {
        NamespaceContextImpl nsCtx = new NamespaceContextImpl(null);
        // The element is visited before its ancestors so that the nearest declaration of a prefix
        // wins.
        getNamespaceContext(element, nsCtx);

        Node parentNode = element.getParentNode();
        while (parentNode != null) {
            if (parentNode instanceof Element) {
                Element parent = (Element)parentNode;
                getNamespaceContext(parent, nsCtx);
            }
            // The walk stops after the document element, so the Document node itself is never
            // inspected. A detached element ends the walk when its parent is null.
            if(parentNode.getParentNode() instanceof Document) {
                parentNode = null;
            } else {
                parentNode = parentNode.getParentNode();
            }
        }
        return nsCtx;
    }

    /*
     * Updates the namespace context nsCtx by adding any namespace attributes
     * found in the specified element
     */
    private static void getNamespaceContext(Element element, NamespaceContextImpl nsCtx) {
        NamedNodeMap map = element.getAttributes();
        int length = map.getLength();
        for (int i=0; i<length; i++) {
            Node attr = map.item(i);
            String qname = attr.getNodeName();
            if (qname.startsWith("xmlns")) {
                int colon = qname.lastIndexOf(':');
                // For example, "xmlns:foo" gives prefix "foo", and plain "xmlns" gives "" for the
                // default namespace.
                String prefix = colon > 0 ? qname.substring(colon+1) : "";//default ns
                String uri = attr.getNodeValue();
                // A prefix is bound only if it is not already bound, which keeps an inner
                // declaration over an outer one.
                if( nsCtx.getNamespaceURI(prefix) == null )
                    nsCtx.bind(prefix, uri);
            }
        }
    }
}
