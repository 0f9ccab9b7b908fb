package com.alvilin.bpd.model.runtime;

import org.jdom.Element;

/**
 * A diagram object that writes itself as an XML element.
 */
public interface BPDToXML {

    /** the name of the element the object is written under */
    String getElementName();

    /**
     * The properties are written into the element separately by propertiesToXML.
     */
    Element createElement(String elementName);

    void propertiesToXML(Element element);
}
