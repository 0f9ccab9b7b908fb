package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import org.jdom.Element;

/**
 * Walks the objects of a diagram. A host calls preVisit, visit and, after its children, postVisit;
 * the parent element is the XML position the walk is at.
 */
public interface BPDVisitor {

    void preVisit(String propertyName, Object obj) throws BpmnException;

    void visit(String propertyName, Object obj) throws BpmnException;

    void postVisit(String propertyName, Object obj) throws BpmnException;

    /**
     * The XML position of the walk, which setParentElement moves.
     */
    Element getParentElement();

    void setParentElement(Element element);
}
