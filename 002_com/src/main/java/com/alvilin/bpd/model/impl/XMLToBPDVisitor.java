package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import org.jdom.Element;

/**
 * Visitor that stores data into BPD model objects from XML.
 * If the visited BPD model object implements the BPDFromXML interface, the
 * propertiesFromXML() method for that object is called with the current
 * Element, which stores the data from the Element into the BPD model
 * object.
 */
public class XMLToBPDVisitor implements BPDVisitor
{
    /**
     * Public constant; nothing in this class reads it.
     */
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";
    private Element currentElement;

    /**
     * Constructor
     */
    public XMLToBPDVisitor(Element currentElement)
    {
        // The starting element is what visit reads from until setParentElement moves it.
        this.currentElement = currentElement;
    }

    /**
     * @see com.alvilin.bpd.model.runtime.BPDVisitor#getParentElement()
     */
    public Element getParentElement()
    {
        return (currentElement);
    }

    /**
     * @see com.alvilin.bpd.model.runtime.BPDVisitor#postVisit(String, Object)
     */
    public void postVisit(String propertyName, Object obj) throws BpmnException
    {
    }

    /**
     * @see com.alvilin.bpd.model.runtime.BPDVisitor#preVisit(String, Object)
     */
    public void preVisit(String propertyName, Object obj) throws BpmnException
    {
    }

    /**
     * @see com.alvilin.bpd.model.runtime.BPDVisitor#setParentElement(Element)
     */
    public void setParentElement(Element element)
    {
        // Parent visitors call this as they go down into child elements and again on the way back
        // up; visit always reads whatever was set last.
        currentElement = element;
    }

    /**
     * Transfers the data from the <code>Element</code> into the 
     * model object obj.
     */
    public void visit(String propertyName, Object obj) throws BpmnException
    {
        // if the object implements BPDFromXML, store the Element data into the model object
        if (obj instanceof BPDFromXML)
        {
            ((BPDFromXML) obj).propertiesFromXML(currentElement);
        }

    }

}
