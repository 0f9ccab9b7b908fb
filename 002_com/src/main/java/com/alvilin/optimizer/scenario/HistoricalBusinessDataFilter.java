/*
 * Stores one condition of a historical scenario: a tracked field given by its name, a comparison
 * that defaults to EQUALS, and a value kept as text. Each setter fires a property change with the
 * old and new values. getPropertyValue and setPropertyValue route the three property names to
 * those fields and pass any other name to the base class. toXML and fromXmlElement map the state
 * onto an element's attributes and text. The parent scenario is held only in memory and is never
 * written.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Limits a historical scenario to the instances whose tracked field compares with a value as
 * given.
 */
public class HistoricalBusinessDataFilter extends TWModelObjectImpl implements Serializable, Cloneable, XmlSerializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_TRACKED_FIELD = "trackedField"; //$NON-NLS-1$
    public static final String PROPERTY_COMPARISON = "comparison"; //$NON-NLS-1$
    public static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$

    private String trackedField;
    /**
     * A new filter compares with EQUALS, and so does one read from XML that has no comparison
     * attribute.
     */
    private HistoricalBusinessDataComparison comparison = HistoricalBusinessDataComparison.EQUALS;
    private String value;
    private HistoricalScenario parent;

    public String getTrackedField() {
        return trackedField;
    }

    public void setTrackedField(String trackedField) {
        String old = this.trackedField;
        this.trackedField = trackedField;
        firePropertyChange(PROPERTY_TRACKED_FIELD, old, trackedField);
    }

    public HistoricalBusinessDataComparison getComparison() {
        return comparison;
    }

    public void setComparison(HistoricalBusinessDataComparison comparison) {
        HistoricalBusinessDataComparison old = this.comparison;
        this.comparison = comparison;
        firePropertyChange(PROPERTY_COMPARISON, old, comparison);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String old = this.value;
        this.value = value;
        firePropertyChange(PROPERTY_VALUE, old, value);
    }

    public HistoricalScenario getParent() {
        return parent;
    }

    public void setParent(HistoricalScenario parent) {
        this.parent = parent;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_TRACKED_FIELD.equals(propertyName)) return trackedField;
        if (PROPERTY_COMPARISON.equals(propertyName)) return comparison;
        if (PROPERTY_VALUE.equals(propertyName)) return value;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object newValue) {
        // A comparison must arrive as a HistoricalBusinessDataComparison or the cast fails. A
        // value of any type is stored as its toString, so the Integer 42 becomes "42".
        if (PROPERTY_TRACKED_FIELD.equals(propertyName)) setTrackedField((String) newValue);
        else if (PROPERTY_COMPARISON.equals(propertyName)) setComparison((HistoricalBusinessDataComparison) newValue);
        else if (PROPERTY_VALUE.equals(propertyName)) setValue(newValue == null ? null : newValue.toString());
        else return super.setPropertyValue(propertyName, newValue);
        // True marks the property as handled here; for any other name the result is whatever the
        // base class returns.
        return true;
    }

    /** Writes the tracked field and comparison as attributes and the value as text. */
    public void toXML(Element element) {
        if (trackedField != null) element.setAttribute(PROPERTY_TRACKED_FIELD, trackedField);
        // The constant's name is written so that fromXmlElement can restore it with valueOf. A
        // null comparison writes no attribute and reads back as EQUALS.
        if (comparison != null) element.setAttribute(PROPERTY_COMPARISON, comparison.name());
        if (value != null) element.setText(value);
    }

    public static HistoricalBusinessDataFilter fromXML(Element element) {
        HistoricalBusinessDataFilter rc = new HistoricalBusinessDataFilter();
        rc.fromXmlElement(element);
        return rc;
    }

    public Element toXmlElement() {
        Element rc = new Element("historicalBusinessDataFilter");
        toXML(rc);
        return rc;
    }

    public void fromXmlElement(Element element) {
        // Fields are assigned directly here, so reading XML fires no property change events,
        // unlike the setters.
        trackedField = element.getAttributeValue(PROPERTY_TRACKED_FIELD);
        String c = element.getAttributeValue(PROPERTY_COMPARISON);
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum.
        comparison = c == null ? HistoricalBusinessDataComparison.EQUALS : HistoricalBusinessDataComparison.valueOf(c);
        // Empty text reads back as null, so a value of "" written by toXML comes back as null.
        value = element.getText().length() == 0 ? null : element.getText();
    }

    /** A tracked field is named, not referenced, so the filter depends on no other item. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /** Nothing to update: the filter references no other item. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    @Override
    public HistoricalBusinessDataFilter clone() throws CloneNotSupportedException {
        // Narrows the return type so callers get a filter without casting.
        return (HistoricalBusinessDataFilter) super.clone();
    }
}
