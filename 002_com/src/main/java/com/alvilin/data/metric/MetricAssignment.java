/*
 * Holds one way a measure gets its value: an assignment type plus an optional value and script.
 * Each setter passes the old and new value to firePropertyChange. The same three fields can also
 * be read and written by name through getPropertyNames, getPropertyValue and setPropertyValue,
 * which hand any other name to the superclass. toXML writes the object into the attributes and one
 * child of a JDOM element, and fromXML rebuilds it from them.
 */
package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * How a measure gets its value at an item: the assignment type (a single bit, e.g. 16 for a
 * parametric value, 32 for a script) and the value or script that goes with it.
 */
public class MetricAssignment extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String ASSIGNMENT_TYPE = "assignmentType"; //$NON-NLS-1$
    public static final String VALUE = "value"; //$NON-NLS-1$
    public static final String SCRIPT = "script"; //$NON-NLS-1$

    private int assignmentType;
    private String value;
    private String script;

    public int getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType) {
        int old = this.assignmentType;
        this.assignmentType = assignmentType;
        firePropertyChange(ASSIGNMENT_TYPE, old, assignmentType);
    }

    /** The assigned value, in its text form (a number, a duration or a boolean). */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value;
        firePropertyChange(VALUE, old, value);
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        String old = this.script;
        this.script = script;
        firePropertyChange(SCRIPT, old, script);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(ASSIGNMENT_TYPE);
        names.add(VALUE);
        names.add(SCRIPT);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (ASSIGNMENT_TYPE.equals(propertyName)) return Integer.valueOf(assignmentType);
        if (VALUE.equals(propertyName)) return value;
        if (SCRIPT.equals(propertyName)) return script;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object newValue) {
        // A type value that is not a Number throws ClassCastException, and a null one throws
        // NullPointerException. Any object given as the value is stored as its toString, so
        // Integer 5 becomes "5". The result is true when the name was handled here.
        if (ASSIGNMENT_TYPE.equals(propertyName)) setAssignmentType(((Number) newValue).intValue());
        else if (VALUE.equals(propertyName)) setValue(newValue == null ? null : newValue.toString());
        else if (SCRIPT.equals(propertyName)) setScript((String) newValue);
        else return super.setPropertyValue(propertyName, newValue);
        return true;
    }

    public void toXML(Element element) {
        element.setAttribute(ASSIGNMENT_TYPE, String.valueOf(assignmentType));
        // Null fields are left out, and fromXML reads an absent attribute or child back as null,
        // so nulls survive a round trip.
        if (value != null) element.setAttribute(VALUE, value);
        if (script != null) {
            Element scriptElement = new Element(SCRIPT);
            scriptElement.setText(script);
            element.addContent(scriptElement);
        }
    }

    public static MetricAssignment fromXML(Element element) {
        MetricAssignment assignment = new MetricAssignment();
        // Fields are set directly, so building the object fires no property change. A missing or
        // non-numeric assignmentType attribute makes parseInt throw NumberFormatException.
        assignment.assignmentType = Integer.parseInt(element.getAttributeValue(ASSIGNMENT_TYPE));
        assignment.value = element.getAttributeValue(VALUE);
        assignment.script = element.getChildText(SCRIPT);
        return assignment;
    }

    /**
     * The fields are an int and two immutable Strings, so the copy can share them.
     */
    public MetricAssignment clone() throws CloneNotSupportedException {
        return (MetricAssignment) super.clone();
    }
}
