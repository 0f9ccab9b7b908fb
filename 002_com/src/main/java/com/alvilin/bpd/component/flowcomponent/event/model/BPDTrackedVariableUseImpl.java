/*
 * Links one tracking event action to one tracked variable by the variable's ID, together with a
 * value expression and a flag that switches that expression on or off. The owning action, passed
 * in at construction, supplies the diagram and does the removal. The three fields are exposed by
 * name through getPropertyNames, getPropertyValue and setPropertyValue. They are written to and
 * read from child elements of the XML element, each after the superclass's own handling.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.client.persistence.TrackedVariable;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The value a tracking event sends for one tracked variable of its tracking group.
 */
public class BPDTrackedVariableUseImpl extends BPDBeanPropertiesWithIdImpl implements TrackedVariableIdRef, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Owner given at construction; if it is null, getDiagram returns null and remove does nothing.
     */
    private BPDTrackingEventActionImpl trackingEventAction;
    protected ID<POType.TrackedVariable> trackedVariableId;
    protected String valueExpression;
    /**
     * Starts true, so a use read from XML without an isExpressionEnabled element stays enabled.
     */
    protected boolean isExpressionEnabled = true;

    public BPDTrackedVariableUseImpl(BPDObjectIdImpl id, BPDTrackingEventActionImpl trackingEventAction) {
        super(id);
        this.trackingEventAction = trackingEventAction;
    }

    public String getElementName() {
        return "trackedVariableUse";
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return trackingEventAction == null ? null : trackingEventAction.getDiagram();
    }

    /** Points this use at the tracked variable. */
    public void setTrackedVariable(TrackedVariable trackedVariable) {
        // A null variable clears the ID; otherwise only the variable's ID is kept, not the
        // variable object.
        setTrackedVariableId(trackedVariable == null ? null : trackedVariable.getId());
    }

    /** Whether the variable's value is tracked: the use's expression is switched on. */
    public boolean isEnabled() {
        return getIsExpressionEnabled();
    }

    public void setEnabled(boolean enabled) {
        setIsExpressionEnabled(enabled);
    }

    /** Takes this use off its tracking event action. */
    public void remove() {
        if (trackingEventAction != null) {
            // The action performs the removal from its own list; this object keeps its reference
            // to the action.
            trackingEventAction.removeTrackedVariableUse(this);
        }
    }

    public ID<POType.TrackedVariable> getTrackedVariableId() {
        return trackedVariableId;
    }

    public void setTrackedVariableId(ID<POType.TrackedVariable> trackedVariableId) {
        Object oldValue = this.trackedVariableId;
        this.trackedVariableId = trackedVariableId;
        firePropertyChange("trackedVariableId", oldValue, trackedVariableId);
    }

    public String getValueExpression() {
        return valueExpression;
    }

    public void setValueExpression(String valueExpression) {
        String oldValue = this.valueExpression;
        this.valueExpression = valueExpression;
        firePropertyChange("valueExpression", oldValue, valueExpression);
    }

    public boolean getIsExpressionEnabled() {
        return isExpressionEnabled;
    }

    public void setIsExpressionEnabled(boolean isExpressionEnabled) {
        boolean oldValue = this.isExpressionEnabled;
        this.isExpressionEnabled = isExpressionEnabled;
        firePropertyChange("isExpressionEnabled", oldValue, isExpressionEnabled);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("trackedVariableId");
        result.add("valueExpression");
        result.add("isExpressionEnabled");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("trackedVariableId".equals(propertyName)) {
            return getTrackedVariableId();
        }
        if ("valueExpression".equals(propertyName)) {
            return getValueExpression();
        }
        if ("isExpressionEnabled".equals(propertyName)) {
            // Boxed so that callers of the generic accessor always get an Object.
            return Boolean.valueOf(getIsExpressionEnabled());
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Unchecked cast: a trackedVariableId value must be an ID of a tracked variable. A null value
     * for isExpressionEnabled throws NullPointerException on unboxing.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("trackedVariableId".equals(propertyName)) {
            setTrackedVariableId((ID<POType.TrackedVariable>) propertyValue);
            return true;
        }
        if ("valueExpression".equals(propertyName)) {
            setValueExpression((String) propertyValue);
            return true;
        }
        if ("isExpressionEnabled".equals(propertyName)) {
            setIsExpressionEnabled(((Boolean) propertyValue).booleanValue());
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (trackedVariableId != null) {
            Element child = new Element("trackedVariableId");
            XMLHelper.toXML(child, trackedVariableId);
            element.addContent(child);
        }
        if (valueExpression != null) {
            Element child = new Element("valueExpression");
            XMLHelper.toXML(child, valueExpression);
            element.addContent(child);
        }
        // Unlike the two object fields, the flag is written every time, since a primitive has no
        // null to skip.
        Element child = new Element("isExpressionEnabled");
        XMLHelper.toXML(child, isExpressionEnabled);
        element.addContent(child);
    }

    /**
     * Fields are assigned directly, without property-change events, and any missing child leaves
     * its field as it was.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("trackedVariableId");
        if (child != null) {
            trackedVariableId = XMLHelper.idFromXML(POType.TrackedVariable, child);
        }
        child = element.getChild("valueExpression");
        if (child != null) {
            valueExpression = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("isExpressionEnabled");
        if (child != null) {
            isExpressionEnabled = XMLHelper.booleanFromXML(child);
        }
    }
}
