/*
 * Holds one assignment of a flow object: the from and to texts and the time it runs. The time is
 * fixed at construction and changes afterwards only through XML. The object reaches its diagram,
 * and its removal, through the owning flow object.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A pre- or post-assignment of a flow object.
 */
public class BPDAssignmentImpl extends BPDBeanPropertiesWithIdImpl implements BpmnAssignment, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Returned by getElementName, so a saved assignment is written as an element of this name.
     */
    static final String ELEMENT_NAME = "assignment";

    /**
     * Back-reference to the owner; when null, getDiagram returns null and remove does nothing.
     */
    private BPDFlowObjectImpl flowObject;
    protected int assignTime;
    protected String from;
    protected String to;

    /**
     * Package-private, so assignments are made inside this package; assignTime is meant to take
     * one of the interface's two constants.
     */
    BPDAssignmentImpl(BPDObjectIdImpl id, BPDFlowObjectImpl flowObject, int assignTime) {
        super(id);
        this.flowObject = flowObject;
        this.assignTime = assignTime;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDFlowObjectImpl getFlowObject() {
        return flowObject;
    }

    /**
     * Rebinds the owner directly, with no property change event.
     */
    void internalSetFlowObject(BPDFlowObjectImpl flowObject) {
        this.flowObject = flowObject;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return flowObject == null ? null : flowObject.getDiagram();
    }

    public int getAssignTime() {
        return assignTime;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Any string, including null, is accepted; listeners get the old and new values.
     */
    public void setFrom(String from) {
        String oldValue = this.from;
        this.from = from;
        firePropertyChange("from", oldValue, from);
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        String oldValue = this.to;
        this.to = to;
        firePropertyChange("to", oldValue, to);
    }

    /**
     * Takes the assignment off its flow object.
     */
    public void remove() {
        if (flowObject != null) {
            // The owning flow object does the actual removal.
            flowObject.removeAssignment(this);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("assignTime");
        result.add("from");
        result.add("to");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("assignTime".equals(propertyName)) {
            return Integer.valueOf(assignTime);
        }
        if ("from".equals(propertyName)) {
            return getFrom();
        }
        if ("to".equals(propertyName)) {
            return getTo();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * assignTime has no branch here, so setting it falls through to the superclass.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("from".equals(propertyName)) {
            setFrom((String) propertyValue);
            return true;
        }
        if ("to".equals(propertyName)) {
            setTo((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        // assignTime is always written; from and to are written only when non-null, so an unset
        // value has no element.
        super.propertiesToXML(element);
        Element child = new Element("assignTime");
        XMLHelper.toXML(child, assignTime);
        element.addContent(child);
        if (from != null) {
            child = new Element("from");
            XMLHelper.toXML(child, from);
            element.addContent(child);
        }
        if (to != null) {
            child = new Element("to");
            XMLHelper.toXML(child, to);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        // Each field is read only when its element exists; otherwise it keeps its current value,
        // and no property change events are fired.
        super.propertiesFromXML(element);
        Element child = element.getChild("assignTime");
        if (child != null) {
            assignTime = XMLHelper.intFromXML(child);
        }
        child = element.getChild("from");
        if (child != null) {
            from = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("to");
        if (child != null) {
            to = XMLHelper.stringFromXML(child);
        }
    }
}
