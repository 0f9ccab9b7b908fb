package com.alvilin.utility.xml;

import org.jdom.Element;

/**
 * Receives the elements that a SaxDispatcher builds.
 */
public interface JdomElementHandler {

    /**
     * Receives the complete subtree at its end tag; the element has no parent.
     */
    void processElement(Element element);
}
