package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * A diagram object that lets a visitor walk it and its children, either under a property name
 * (saving) or along a saved XML element (restoring).
 */
public interface BPDVisitorHost {

    void accept(String propertyName, BPDVisitor visitor) throws BpmnException;

    /**
     * The restoring form walks a saved element in step with this object.
     */
    void accept(Element element, BPDVisitor visitor) throws BpmnException;
}
