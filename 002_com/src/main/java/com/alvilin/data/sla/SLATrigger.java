/*
 * Holds the firing rule of an SLA as observable settings: an occurrence type, the A and B counts,
 * a percentage and a time span. It follows the same pattern as SLACondition. Setters fire property
 * changes under name constants, getPropertyValue and setPropertyValue dispatch on those names, and
 * toXML and fromXML map each setting to one attribute. It also provides the package-private
 * conversion and attribute helpers that SLACondition calls, so changing them affects both classes.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * When an SLA fires: on any violation of its conditions, on A violations out of B, on A
 * violations within a time span, or when the share of violations over a time span is at, above
 * or below a percentage.
 */
public class SLATrigger extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Occurrence type codes; nothing checks that a stored occurrenceType is one of them.
     */
    public static final Integer OCCURRENCE_ANY = Integer.valueOf(0);
    public static final Integer OCCURRENCE_A_OF_B = Integer.valueOf(1);
    public static final Integer OCCURRENCE_A_OVER_TIME = Integer.valueOf(2);
    public static final Integer OCCURRENCE_PERCENT_OVER_TIME = Integer.valueOf(3);
    public static final Integer OCCURRENCE_PERCENT_MORE_OVER_TIME = Integer.valueOf(4);
    public static final Integer OCCURRENCE_PERCENT_LESS_OVER_TIME = Integer.valueOf(5);

    /**
     * Aliases of SLACondition's unit codes, so a trigger and a condition write the same number for
     * the same unit.
     */
    public static final Integer UNIT_HOURS = SLACondition.UNIT_HOURS;
    public static final Integer UNIT_DAYS = SLACondition.UNIT_DAYS;
    public static final Integer UNIT_WEEKS = SLACondition.UNIT_WEEKS;
    public static final Integer UNIT_MONTHS = SLACondition.UNIT_MONTHS;

    /**
     * Each name serves as the event name, the generic property key and the XML attribute name.
     */
    public static final String OCCURRENCE_TYPE = "occurrenceType"; //$NON-NLS-1$
    public static final String OCCURRENCE_A_COUNT = "occurrenceACount"; //$NON-NLS-1$
    public static final String OCCURRENCE_B_COUNT = "occurrenceBCount"; //$NON-NLS-1$
    public static final String PERCENTAGE = "percentage"; //$NON-NLS-1$
    public static final String TIME_COUNT = "timeCount"; //$NON-NLS-1$
    public static final String TIME_UNIT = "timeUnit"; //$NON-NLS-1$
    public static final String ROLLING_TIME = "rollingTime"; //$NON-NLS-1$

    /**
     * The defaults hold only for new instances; fromXML replaces each with the parsed attribute,
     * which is null when absent, except for percentage.
     */
    private Integer occurrenceType = OCCURRENCE_ANY;
    /**
     * The A and B counts are BigDecimal, so fractional values such as 1.5 are kept as given.
     */
    private BigDecimal occurrenceACount = BigDecimal.valueOf(1);
    private BigDecimal occurrenceBCount = BigDecimal.valueOf(1);
    private BigDecimal percentage = BigDecimal.valueOf(0);
    private Integer timeCount = Integer.valueOf(1);
    private Integer timeUnit = UNIT_DAYS;
    private Boolean rollingTime = Boolean.FALSE;

    public Integer getOccurrenceType() { return occurrenceType; }
    /**
     * Each setter keeps the old value to report it with the new one; none of them validates its
     * input.
     */
    public void setOccurrenceType(Integer occurrenceType) { Object old = this.occurrenceType; this.occurrenceType = occurrenceType; firePropertyChange(OCCURRENCE_TYPE, old, occurrenceType); }
    public BigDecimal getOccurrenceACount() { return occurrenceACount; }
    public void setOccurrenceACount(BigDecimal count) { Object old = this.occurrenceACount; this.occurrenceACount = count; firePropertyChange(OCCURRENCE_A_COUNT, old, count); }
    public BigDecimal getOccurrenceBCount() { return occurrenceBCount; }
    public void setOccurrenceBCount(BigDecimal count) { Object old = this.occurrenceBCount; this.occurrenceBCount = count; firePropertyChange(OCCURRENCE_B_COUNT, old, count); }
    public BigDecimal getPercentage() { return percentage; }
    public void setPercentage(BigDecimal percentage) { Object old = this.percentage; this.percentage = percentage; firePropertyChange(PERCENTAGE, old, percentage); }
    public Integer getTimeCount() { return timeCount; }
    public void setTimeCount(Integer timeCount) { Object old = this.timeCount; this.timeCount = timeCount; firePropertyChange(TIME_COUNT, old, timeCount); }
    public Integer getTimeUnit() { return timeUnit; }
    public void setTimeUnit(Integer timeUnit) { Object old = this.timeUnit; this.timeUnit = timeUnit; firePropertyChange(TIME_UNIT, old, timeUnit); }
    /** True for the last N time units, false for the current time unit. */
    public Boolean getRollingTime() { return rollingTime; }
    /**
     * A primitive parameter keeps rollingTime non-null through this path.
     */
    public void setRollingTime(boolean rollingTime) { Object old = this.rollingTime; this.rollingTime = Boolean.valueOf(rollingTime); firePropertyChange(ROLLING_TIME, old, this.rollingTime); }

    public Collection<String> getPropertyNames() {
        // Adds the seven trigger settings to the superclass's names.
        Collection<String> names = super.getPropertyNames();
        names.add(OCCURRENCE_TYPE);
        names.add(OCCURRENCE_A_COUNT);
        names.add(OCCURRENCE_B_COUNT);
        names.add(PERCENTAGE);
        names.add(TIME_COUNT);
        names.add(TIME_UNIT);
        names.add(ROLLING_TIME);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (OCCURRENCE_TYPE.equals(propertyName)) return occurrenceType;
        if (OCCURRENCE_A_COUNT.equals(propertyName)) return occurrenceACount;
        if (OCCURRENCE_B_COUNT.equals(propertyName)) return occurrenceBCount;
        if (PERCENTAGE.equals(propertyName)) return percentage;
        if (TIME_COUNT.equals(propertyName)) return timeCount;
        if (TIME_UNIT.equals(propertyName)) return timeUnit;
        if (ROLLING_TIME.equals(propertyName)) return rollingTime;
        // Unknown names go to the superclass.
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        // Converts before setting: " 5 " becomes Integer 5, a BigDecimal 2.9 is truncated to
        // Integer 2, and an Integer 5 becomes BigDecimal 5. Only Boolean.TRUE turns rolling time
        // on, so the string "true" turns it off. The method returns true when the name is one of
        // these seven.
        if (OCCURRENCE_TYPE.equals(propertyName)) setOccurrenceType(toInteger(value));
        else if (OCCURRENCE_A_COUNT.equals(propertyName)) setOccurrenceACount(toDecimal(value));
        else if (OCCURRENCE_B_COUNT.equals(propertyName)) setOccurrenceBCount(toDecimal(value));
        else if (PERCENTAGE.equals(propertyName)) setPercentage(toDecimal(value));
        else if (TIME_COUNT.equals(propertyName)) setTimeCount(toInteger(value));
        else if (TIME_UNIT.equals(propertyName)) setTimeUnit(toInteger(value));
        else if (ROLLING_TIME.equals(propertyName)) setRollingTime(Boolean.TRUE.equals(value));
        else return super.setPropertyValue(propertyName, value);
        return true;
    }

    /** A trigger refers to no other items. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /** A trigger refers to no other items, so nothing changes. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    public void toXML(Element element) {
        // Null settings are left out of the element, and each value is written with toString.
        setAttribute(element, OCCURRENCE_TYPE, occurrenceType);
        setAttribute(element, OCCURRENCE_A_COUNT, occurrenceACount);
        setAttribute(element, OCCURRENCE_B_COUNT, occurrenceBCount);
        setAttribute(element, PERCENTAGE, percentage);
        setAttribute(element, TIME_COUNT, timeCount);
        setAttribute(element, TIME_UNIT, timeUnit);
        setAttribute(element, ROLLING_TIME, rollingTime);
    }

    public static SLATrigger fromXML(Element element) {
        SLATrigger trigger = new SLATrigger();
        // Fields are written directly, so no change events fire while reading.
        trigger.occurrenceType = toInteger(element.getAttributeValue(OCCURRENCE_TYPE));
        trigger.occurrenceACount = toDecimal(element.getAttributeValue(OCCURRENCE_A_COUNT));
        trigger.occurrenceBCount = toDecimal(element.getAttributeValue(OCCURRENCE_B_COUNT));
        // Only percentage has a default for a missing attribute; missing counts or units become
        // null.
        trigger.percentage = toDecimal(element.getAttributeValue(PERCENTAGE, "0"));
        trigger.timeCount = toInteger(element.getAttributeValue(TIME_COUNT));
        trigger.timeUnit = toInteger(element.getAttributeValue(TIME_UNIT));
        // Boolean.valueOf gives true only for "true", ignoring case.
        trigger.rollingTime = Boolean.valueOf(element.getAttributeValue(ROLLING_TIME));
        return trigger;
    }

    public SLATrigger clone() throws CloneNotSupportedException {
        // A shallow copy is enough, because every field is an Integer, BigDecimal or Boolean, none
        // of which can change after creation.
        return (SLATrigger) super.clone();
    }

    /**
     * Writes nothing for null, so a later read of the attribute returns null. A BigDecimal may be
     * written in exponent form such as "1E+3", which new BigDecimal reads back.
     */
    static void setAttribute(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }

    static Integer toInteger(Object value) {
        // Integers and null pass through unchanged; other numbers go through intValue, which drops
        // any fraction, so 2.9 gives 2.
        if (value == null || value instanceof Integer) return (Integer) value;
        if (value instanceof Number) return Integer.valueOf(((Number) value).intValue());
        // Anything else is read as text: " 7 " gives 7, blank text gives null, and "2.5" or "x"
        // throws NumberFormatException.
        String text = value.toString().trim();
        return text.length() == 0 ? null : Integer.valueOf(text);
    }

    static BigDecimal toDecimal(Object value) {
        // There is no Number branch, so an Integer 5 or a Double 0.5 is converted through its
        // toString, giving 5 and 0.5. Blank text gives null, and unparsable text throws
        // NumberFormatException.
        if (value == null || value instanceof BigDecimal) return (BigDecimal) value;
        String text = value.toString().trim();
        return text.length() == 0 ? null : new BigDecimal(text);
    }
}
