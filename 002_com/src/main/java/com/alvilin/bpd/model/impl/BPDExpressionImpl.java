/*
 * Holds one script expression string for a parent diagram object and exposes it as the bean
 * property expression. Changes fire property change events, the text is saved to and restored from
 * an expression child element, and the diagram is found through the parent, so a detached
 * expression has none.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewExpression;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A script expression owned by another diagram object (the condition of a sequence flow, the
 * value of a tracked field, ...). It belongs to the diagram of its owner.
 */
public class BPDExpressionImpl extends BPDBeanPropertiesWithIdImpl implements BPDViewExpression, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "expression";

    /**
     * The owning object; null detaches the expression and makes getDiagram return null.
     */
    private BPDBeanPropertiesImpl parent;
    protected String expression;

    public BPDExpressionImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl parent) {
        super(id);
        this.parent = parent;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDBeanPropertiesImpl getParent() {
        return parent;
    }

    public void setParent(BPDBeanPropertiesImpl parent) {
        this.parent = parent;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return parent == null ? null : parent.getDiagram();
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) throws BpmnException {
        String oldValue = this.expression;
        this.expression = expression;
        firePropertyChange("expression", oldValue, expression);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("expression");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("expression".equals(propertyName)) {
            return getExpression();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("expression".equals(propertyName)) {
            // Assigns the field here rather than calling setExpression, which declares the checked
            // BpmnException that this method cannot pass on; the same change event is fired. A
            // value that is not a String throws ClassCastException.
            String oldValue = this.expression;
            this.expression = (String) propertyValue;
            firePropertyChange("expression", oldValue, this.expression);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A null expression writes no element; when reading, a missing element leaves the field
        // unchanged.
        if (expression != null) {
            Element child = new Element("expression");
            XMLHelper.toXML(child, expression);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("expression");
        if (child != null) {
            // Read straight into the field, so no change event fires during a restore.
            expression = XMLHelper.stringFromXML(child);
        }
    }

    public String toString() {
        // Returns null when no expression has been set.
        return expression;
    }
}
