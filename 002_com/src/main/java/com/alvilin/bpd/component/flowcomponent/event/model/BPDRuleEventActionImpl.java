/*
 * Holds a rule action's condition as plain text and plugs it into the inherited generic property
 * access and XML save and load. The condition carries no references, so unlike the other event
 * actions it adds nothing to the dependency methods it inherits.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.XMLHelper;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A rule action of an event: it fires when its condition becomes true.
 */
public class BPDRuleEventActionImpl extends BPDEventImplementation implements BPDEventActionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when no condition was set; a null condition is not written to XML.
     */
    protected String condition;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        Object oldValue = this.condition;
        this.condition = condition;
        // Fires with the previous condition as the old value, so listeners can compare both texts.
        firePropertyChange("condition", oldValue, condition);
    }

    public BPDRuleEventActionImpl(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("condition");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("condition".equals(propertyName)) {
            return getCondition();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("condition".equals(propertyName)) {
            // A value that is not a String throws ClassCastException; null is accepted and clears
            // the condition.
            setCondition((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (condition != null) {
            Element child = new Element("condition");
            XMLHelper.toXML(child, condition);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("condition");
        // An absent child keeps the current condition, so loading never resets it to null; the
        // value is assigned without a property change event.
        if (child != null) {
            condition = XMLHelper.stringFromXML(child);
        }
    }
}
