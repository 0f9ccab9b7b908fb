package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * A diagram object that reads its own properties from its XML element.
 */
public interface BPDFromXML {

    /**
     * Only this object's properties are read from the element; what can't be read is reported as a
     * BpmnException.
     */
    void propertiesFromXML(Element element) throws BpmnException;
}
