/*
 * Holds the script text of a script-run activity and plugs it into the activity base's property,
 * XML and change-event handling. setScript fires a property change with the old and new text. The
 * property methods add the script entry and pass every other name to the superclass.
 * propertiesToXML and propertiesFromXML write and read the script as one child element after the
 * superclass has handled its own.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * An activity implemented by a JavaScript script run by the process engine (implementation
 * type 3).
 */
public class BPDScriptActivityImpl extends BPDAbstractActivityImplementation implements BPDScriptActivity, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_NAME = "ScriptActivity";

    protected String script;

    public BPDScriptActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public Integer getType() {
        // Fixed implementation type code for this class; the linked-process activity returns 2.
        return 3;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        Object oldValue = this.script;
        this.script = script;
        firePropertyChange(PROPERTY_SCRIPT, oldValue, script);
    }

    public Collection<String> getPropertyNames() {
        // Appends to the collection the superclass returns, so the script entry follows the
        // inherited names.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SCRIPT);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_SCRIPT.equals(propertyName)) {
            return script;
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_SCRIPT.equals(propertyName)) {
            // A value that is not a String throws ClassCastException; null clears the script.
            setScript((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A null script writes no child element, and propertiesFromXML then leaves the field as it
        // is.
        if (script != null) {
            Element child = new Element(PROPERTY_SCRIPT);
            XMLHelper.toXML(child, script);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild(PROPERTY_SCRIPT);
        if (child != null) {
            // Assigned directly rather than through setScript, so loading fires no property
            // change; an absent child keeps the current value.
            script = XMLHelper.stringFromXML(child);
        }
    }
}
