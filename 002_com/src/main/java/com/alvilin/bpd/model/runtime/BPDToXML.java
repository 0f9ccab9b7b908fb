package com.alvilin.bpd.model.runtime;

import org.jdom.Element;

/**
 * A diagram object that writes itself as an XML element.
 */
public interface BPDToXML {

    Element createElement(String elementName);

    void propertiesToXML(Element element);
}
