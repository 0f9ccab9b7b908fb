/*
 * Holds the settings of a timer event action as bean properties of an event implementation. These
 * are a relative offset with its unit and direction, a date type, a tolerance interval with its
 * unit, and a custom date. Each setter stores the value and passes the old and new values to
 * firePropertyChange. The same seven fields are exposed by name through getPropertyNames,
 * getPropertyValue and setPropertyValue, and any other name goes to the superclass.
 * propertiesToXML and propertiesFromXML write and read the fields as child elements named after
 * them, after the superclass has handled its own part.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.XMLHelper;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * TimerEventAction: a timer action of an event. It fires at a time relative (before or after) to
 * now, to the due date of the task, or to a custom date, with a tolerance.
 **/
public abstract class BPDTimerEventActionImplAG extends BPDEventImplementation implements Cloneable, Serializable {

    /**
     * Offset kept as text; its unit is held separately in relativeTimeResolution, and whether it
     * counts before or after is held in relativeDirection.
     */
    protected String relativeTime;
    protected Integer relativeTimeResolution;
    protected Integer relativeDirection;
    /**
     * Selects what the offset is counted from: per the class comment, now, the task's due date or
     * customDate.
     */
    protected Integer dateType;
    /**
     * Tolerance kept as text, with its unit held separately in toleranceIntervalResolution.
     */
    protected String toleranceInterval;
    protected Integer toleranceIntervalResolution;
    /**
     * Kept as text and not parsed here. Every field of this class stays null until it is set or
     * read from XML.
     */
    protected String customDate;

    protected BPDTimerEventActionImplAG(BpmnObjectId id, BPDEventActionImpl action) {
        super(id, action);
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        Object oldValue = this.relativeTime;
        this.relativeTime = relativeTime;
        firePropertyChange("relativeTime", oldValue, this.relativeTime);
    }

    public Integer getRelativeTimeResolution() {
        return relativeTimeResolution;
    }

    public void setRelativeTimeResolution(Integer relativeTimeResolution) {
        Object oldValue = this.relativeTimeResolution;
        this.relativeTimeResolution = relativeTimeResolution;
        firePropertyChange("relativeTimeResolution", oldValue, this.relativeTimeResolution);
    }

    public Integer getRelativeDirection() {
        return relativeDirection;
    }

    /**
     * Takes a primitive, so this setter can never store null; the field is null only before it is
     * first set.
     */
    public void setRelativeDirection(int relativeDirection) {
        Object oldValue = this.relativeDirection;
        this.relativeDirection = Integer.valueOf(relativeDirection);
        firePropertyChange("relativeDirection", oldValue, this.relativeDirection);
    }

    public Integer getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        Object oldValue = this.dateType;
        this.dateType = Integer.valueOf(dateType);
        firePropertyChange("dateType", oldValue, this.dateType);
    }

    public String getToleranceInterval() {
        return toleranceInterval;
    }

    public void setToleranceInterval(String toleranceInterval) {
        Object oldValue = this.toleranceInterval;
        this.toleranceInterval = toleranceInterval;
        firePropertyChange("toleranceInterval", oldValue, this.toleranceInterval);
    }

    public Integer getToleranceIntervalResolution() {
        return toleranceIntervalResolution;
    }

    public void setToleranceIntervalResolution(Integer toleranceIntervalResolution) {
        Object oldValue = this.toleranceIntervalResolution;
        this.toleranceIntervalResolution = toleranceIntervalResolution;
        firePropertyChange("toleranceIntervalResolution", oldValue, this.toleranceIntervalResolution);
    }

    public String getCustomDate() {
        return customDate;
    }

    public void setCustomDate(String customDate) {
        Object oldValue = this.customDate;
        this.customDate = customDate;
        firePropertyChange("customDate", oldValue, this.customDate);
    }

    /**
     * Adds to the collection the superclass returns, so that collection must accept additions. The
     * names here must match the branches of getPropertyValue and setPropertyValue and the XML
     * element names.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("relativeTime");
        result.add("relativeTimeResolution");
        result.add("relativeDirection");
        result.add("dateType");
        result.add("toleranceInterval");
        result.add("toleranceIntervalResolution");
        result.add("customDate");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("relativeTime".equals(propertyName)) {
            return getRelativeTime();
        }
        if ("relativeTimeResolution".equals(propertyName)) {
            return getRelativeTimeResolution();
        }
        if ("relativeDirection".equals(propertyName)) {
            return getRelativeDirection();
        }
        if ("dateType".equals(propertyName)) {
            return getDateType();
        }
        if ("toleranceInterval".equals(propertyName)) {
            return getToleranceInterval();
        }
        if ("toleranceIntervalResolution".equals(propertyName)) {
            return getToleranceIntervalResolution();
        }
        if ("customDate".equals(propertyName)) {
            return getCustomDate();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is one of this class's properties, otherwise whatever the
     * superclass answers. A value of the wrong type throws ClassCastException. For
     * relativeDirection and dateType a null value throws NullPointerException on unboxing, while
     * the other five accept null.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("relativeTime".equals(propertyName)) {
            setRelativeTime((String) propertyValue);
            return true;
        }
        if ("relativeTimeResolution".equals(propertyName)) {
            setRelativeTimeResolution((Integer) propertyValue);
            return true;
        }
        if ("relativeDirection".equals(propertyName)) {
            setRelativeDirection(((Integer) propertyValue).intValue());
            return true;
        }
        if ("dateType".equals(propertyName)) {
            setDateType(((Integer) propertyValue).intValue());
            return true;
        }
        if ("toleranceInterval".equals(propertyName)) {
            setToleranceInterval((String) propertyValue);
            return true;
        }
        if ("toleranceIntervalResolution".equals(propertyName)) {
            setToleranceIntervalResolution((Integer) propertyValue);
            return true;
        }
        if ("customDate".equals(propertyName)) {
            setCustomDate((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Each non-null field becomes one child element named after it, and null fields are left out.
     * A later read therefore keeps whatever the object already held for those fields.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (relativeTime != null) {
            Element child = new Element("relativeTime");
            XMLHelper.toXML(child, relativeTime);
            element.addContent(child);
        }
        if (relativeTimeResolution != null) {
            Element child = new Element("relativeTimeResolution");
            XMLHelper.toXML(child, relativeTimeResolution);
            element.addContent(child);
        }
        if (relativeDirection != null) {
            Element child = new Element("relativeDirection");
            XMLHelper.toXML(child, relativeDirection);
            element.addContent(child);
        }
        if (dateType != null) {
            Element child = new Element("dateType");
            XMLHelper.toXML(child, dateType);
            element.addContent(child);
        }
        if (toleranceInterval != null) {
            Element child = new Element("toleranceInterval");
            XMLHelper.toXML(child, toleranceInterval);
            element.addContent(child);
        }
        if (toleranceIntervalResolution != null) {
            Element child = new Element("toleranceIntervalResolution");
            XMLHelper.toXML(child, toleranceIntervalResolution);
            element.addContent(child);
        }
        if (customDate != null) {
            Element child = new Element("customDate");
            XMLHelper.toXML(child, customDate);
            element.addContent(child);
        }
    }

    /**
     * Reads each child only if it is present and assigns the field directly, so no property-change
     * events fire and absent elements leave current values untouched. For example, a new object
     * read from XML without a customDate element keeps customDate null.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child;
        child = element.getChild("relativeTime");
        if (child != null) {
            relativeTime = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("relativeTimeResolution");
        if (child != null) {
            relativeTimeResolution = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("relativeDirection");
        if (child != null) {
            relativeDirection = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("dateType");
        if (child != null) {
            dateType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("toleranceInterval");
        if (child != null) {
            toleranceInterval = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("toleranceIntervalResolution");
        if (child != null) {
            toleranceIntervalResolution = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("customDate");
        if (child != null) {
            customDate = XMLHelper.stringFromXML(child);
        }
    }
}
