/*
 * Holds one SLA condition as a set of observable settings plus an ordered list of watched targets.
 * Each setter stores the new value and then reports the old and new values through
 * firePropertyChange under the matching name constant. The generic getPropertyValue and
 * setPropertyValue dispatch on those same names and convert loosely typed input with the
 * SLATrigger helpers. toXML writes the settings as attributes and each target as a child element,
 * and fromXML reads that shape back. The metric reference and the targets' library references are
 * also reported as dependencies and can be rewritten.
 */
package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A condition of an SLA: a measure of the target items (a single value, or its sum or average over
 * a time span) compared with a value, with a threshold of the measure, or with a percentage above
 * or below that threshold.
 */
public class SLACondition extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final Integer RELATION_LESSTHAN = Integer.valueOf(0);
    public static final Integer RELATION_EQUALS = Integer.valueOf(1);
    public static final Integer RELATION_GREATERTHAN = Integer.valueOf(2);

    /**
     * Scope codes; only SCOPE_SINGLE makes isSimpleCondition true.
     */
    public static final Integer SCOPE_SINGLE = Integer.valueOf(0);
    public static final Integer SCOPE_SUM = Integer.valueOf(1);
    public static final Integer SCOPE_AVERAGE = Integer.valueOf(2);

    /**
     * Target type codes; neither the setters nor fromXML check the range, so any Integer, or null,
     * is stored.
     */
    public static final Integer TARGETTYPE_VALUE = Integer.valueOf(0);
    public static final Integer TARGETTYPE_EQUALSTHRESHOLD = Integer.valueOf(1);
    public static final Integer TARGETTYPE_PERCENTABOVETHRESHOLD = Integer.valueOf(2);
    public static final Integer TARGETTYPE_PERCENTBELOWTHRESHOLD = Integer.valueOf(3);
    public static final Integer TARGETTYPE_VALUEABOVETHRESHOLD = Integer.valueOf(4);
    public static final Integer TARGETTYPE_VALUEBELOWTHRESHOLD = Integer.valueOf(5);

    public static final Integer THRESHOLD_MINIMUM = Integer.valueOf(0);
    public static final Integer THRESHOLD_EXPECTED = Integer.valueOf(1);
    public static final Integer THRESHOLD_MAXIMUM = Integer.valueOf(2);

    /**
     * Time unit codes, aliased by SLATrigger under the same names, so both classes write the same
     * numbers to XML.
     */
    public static final Integer UNIT_HOURS = Integer.valueOf(0);
    public static final Integer UNIT_DAYS = Integer.valueOf(1);
    public static final Integer UNIT_WEEKS = Integer.valueOf(2);
    public static final Integer UNIT_MONTHS = Integer.valueOf(3);

    /**
     * These names serve as property-change event names, as getPropertyValue and setPropertyValue
     * keys, and as XML attribute names, so renaming one changes the stored XML format.
     */
    public static final String METRIC_REF = "metricRef"; //$NON-NLS-1$
    public static final String SCOPE = "scope"; //$NON-NLS-1$
    public static final String RELATION = "relation"; //$NON-NLS-1$
    public static final String TARGET_TYPE = "targetType"; //$NON-NLS-1$
    public static final String VALUE = "value"; //$NON-NLS-1$
    public static final String PERCENTAGE = "percentage"; //$NON-NLS-1$
    public static final String THRESHOLD = "threshold"; //$NON-NLS-1$
    public static final String TIME_COUNT = "timeCount"; //$NON-NLS-1$
    public static final String TIME_UNIT = "timeUnit"; //$NON-NLS-1$
    public static final String ROLLING_TIME = "rollingTime"; //$NON-NLS-1$
    /**
     * Names each target's child element and the event fired when a target is added or removed; it
     * is not among getPropertyNames.
     */
    public static final String TAG_TARGET = "target"; //$NON-NLS-1$

    /**
     * The defaults apply to conditions made with new; fromXML overwrites every field with what the
     * element holds, which is null when an attribute is absent.
     */
    private Reference<POType.Metric> metricRef;
    private Integer scope = SCOPE_SINGLE;
    private Integer relation = RELATION_GREATERTHAN;
    private Integer targetType = TARGETTYPE_VALUE;
    /**
     * Starts as null; apart from metricRef, it is the only setting without a default.
     */
    private BigDecimal value;
    private BigDecimal percentage = BigDecimal.valueOf(0);
    private Integer threshold = THRESHOLD_EXPECTED;
    private Integer timeCount = Integer.valueOf(1);
    private Integer timeUnit = UNIT_DAYS;
    private Boolean rollingTime = Boolean.FALSE;
    private List<SLATargetReference> targets = new ArrayList<SLATargetReference>();

    public Reference<POType.Metric> getMetricRef() { return metricRef; }
    /**
     * Each setter reads the old value first so the event carries both values; firePropertyChange
     * is called even when the value is unchanged.
     */
    public void setMetricRef(Reference<POType.Metric> metricRef) { Object old = this.metricRef; this.metricRef = metricRef; firePropertyChange(METRIC_REF, old, metricRef); }
    public Integer getScope() { return scope; }
    public void setScope(Integer scope) { Object old = this.scope; this.scope = scope; firePropertyChange(SCOPE, old, scope); }
    public Integer getRelation() { return relation; }
    public void setRelation(Integer relation) { Object old = this.relation; this.relation = relation; firePropertyChange(RELATION, old, relation); }
    public Integer getTargetType() { return targetType; }
    public void setTargetType(Integer targetType) { Object old = this.targetType; this.targetType = targetType; firePropertyChange(TARGET_TYPE, old, targetType); }
    public BigDecimal getValue() { return value; }
    public void setValue(BigDecimal value) { Object old = this.value; this.value = value; firePropertyChange(VALUE, old, value); }
    public BigDecimal getPercentage() { return percentage; }
    public void setPercentage(BigDecimal percentage) { Object old = this.percentage; this.percentage = percentage; firePropertyChange(PERCENTAGE, old, percentage); }
    public Integer getThreshold() { return threshold; }
    public void setThreshold(Integer threshold) { Object old = this.threshold; this.threshold = threshold; firePropertyChange(THRESHOLD, old, threshold); }
    public Integer getTimeCount() { return timeCount; }
    public void setTimeCount(Integer timeCount) { Object old = this.timeCount; this.timeCount = timeCount; firePropertyChange(TIME_COUNT, old, timeCount); }
    public Integer getTimeUnit() { return timeUnit; }
    public void setTimeUnit(Integer timeUnit) { Object old = this.timeUnit; this.timeUnit = timeUnit; firePropertyChange(TIME_UNIT, old, timeUnit); }
    /** True for the last N time units, false for the current time unit. */
    public Boolean getRollingTime() { return rollingTime; }
    /**
     * Takes a primitive, so this setter can never make rollingTime null; the value is boxed so the
     * event carries Boolean objects.
     */
    public void setRollingTime(boolean rollingTime) { Object old = this.rollingTime; this.rollingTime = Boolean.valueOf(rollingTime); firePropertyChange(ROLLING_TIME, old, this.rollingTime); }

    /** The watched items, in order. */
    public List<SLATargetReference> getTargets() {
        return targets;
    }

    public void addTarget(SLATargetReference target) {
        // Appends by inserting at the current size.
        addTarget(target, targets.size());
    }

    public void addTarget(SLATargetReference target, int index) {
        // List.add throws IndexOutOfBoundsException for an index below 0 or above the size, before
        // any event fires; duplicate targets are allowed.
        targets.add(index, target);
        firePropertyChange(TAG_TARGET, null, target);
    }

    public void removeTarget(SLATargetReference target) {
        if (targets.remove(target)) {
            // Fires only when a target was actually removed, passing it as the old value.
            // SLATargetReference.equals compares item type, library reference and id, so an equal
            // copy removes the first match.
            firePropertyChange(TAG_TARGET, target, null);
        }
    }

    /** A condition on single values, which needs no values of other instances. */
    public boolean isSimpleCondition() {
        // Uses equals because scope is a boxed Integer that may be null; a null scope gives false.
        return SCOPE_SINGLE.equals(scope);
    }

    public Collection<String> getPropertyNames() {
        // Appends to the collection the superclass returns. The target list is not a named
        // property, so callers see these ten settings besides the inherited ones.
        Collection<String> names = super.getPropertyNames();
        names.add(METRIC_REF);
        names.add(SCOPE);
        names.add(RELATION);
        names.add(TARGET_TYPE);
        names.add(VALUE);
        names.add(PERCENTAGE);
        names.add(THRESHOLD);
        names.add(TIME_COUNT);
        names.add(TIME_UNIT);
        names.add(ROLLING_TIME);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (METRIC_REF.equals(propertyName)) return metricRef;
        if (SCOPE.equals(propertyName)) return scope;
        if (RELATION.equals(propertyName)) return relation;
        if (TARGET_TYPE.equals(propertyName)) return targetType;
        if (VALUE.equals(propertyName)) return value;
        if (PERCENTAGE.equals(propertyName)) return percentage;
        if (THRESHOLD.equals(propertyName)) return threshold;
        if (TIME_COUNT.equals(propertyName)) return timeCount;
        if (TIME_UNIT.equals(propertyName)) return timeUnit;
        if (ROLLING_TIME.equals(propertyName)) return rollingTime;
        // Any name not listed above, TAG_TARGET included, falls through to the superclass.
        return super.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object newValue) {
        // Each branch converts the raw value and then calls the setter, so events still fire. For
        // example, " 3 " becomes Integer 3 and "2.50" becomes BigDecimal 2.50. Unparsable text
        // throws NumberFormatException, and a non-Reference metricRef fails with
        // ClassCastException. Only Boolean.TRUE turns rolling time on; the string "true" turns it
        // off.
        if (METRIC_REF.equals(propertyName)) setMetricRef((Reference<POType.Metric>) newValue);
        else if (SCOPE.equals(propertyName)) setScope(SLATrigger.toInteger(newValue));
        else if (RELATION.equals(propertyName)) setRelation(SLATrigger.toInteger(newValue));
        else if (TARGET_TYPE.equals(propertyName)) setTargetType(SLATrigger.toInteger(newValue));
        else if (VALUE.equals(propertyName)) setValue(SLATrigger.toDecimal(newValue));
        else if (PERCENTAGE.equals(propertyName)) setPercentage(SLATrigger.toDecimal(newValue));
        else if (THRESHOLD.equals(propertyName)) setThreshold(SLATrigger.toInteger(newValue));
        else if (TIME_COUNT.equals(propertyName)) setTimeCount(SLATrigger.toInteger(newValue));
        else if (TIME_UNIT.equals(propertyName)) setTimeUnit(SLATrigger.toInteger(newValue));
        else if (ROLLING_TIME.equals(propertyName)) setRollingTime(Boolean.TRUE.equals(newValue));
        else return super.setPropertyValue(propertyName, newValue);
        // True means the name was handled here; otherwise the superclass's answer is returned.
        return true;
    }

    /** Adds a dependency on the measure and on each watched library item. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (metricRef != null) {
            // The location is extended by plain concatenation; for example, "sla/" gives
            // "sla/metricRef".
            l.add(new PODependency(sourceId, location + METRIC_REF, metricRef));
        }
        for (SLATargetReference target : targets) {
            if (target.getLibraryRef() != null) {
                // Each target with a library reference adds its own entry under location +
                // "target", so repeated references give repeated entries.
                l.add(new PODependency(sourceId, location + TAG_TARGET, target.getLibraryRef()));
            }
        }
    }

    /** Replaces the references found as keys of the map; true when any was replaced. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        // Fields are assigned directly, so these replacements fire no property-change events.
        if (metricRef != null && dependencyUpdates.containsKey(metricRef)) {
            metricRef = POType.Metric.cast(dependencyUpdates.get(metricRef));
            rc = true;
        }
        for (int i = 0; i < targets.size(); i++) {
            SLATargetReference target = targets.get(i);
            if (target.getLibraryRef() != null && dependencyUpdates.containsKey(target.getLibraryRef())) {
                // The target is rebuilt because its fields are final; the item type and activity
                // id are kept and only the library reference is swapped.
                targets.set(i, new SLATargetReference(target.getItemType(), dependencyUpdates.get(target.getLibraryRef()), target.getId()));
                rc = true;
            }
        }
        return rc;
    }

    public void toXML(Element element) {
        // Null settings are skipped by SLATrigger.setAttribute, so fromXML reads them back as null
        // rather than as the field defaults.
        if (metricRef != null) element.setAttribute(METRIC_REF, Reference.toExternalString(metricRef));
        SLATrigger.setAttribute(element, SCOPE, scope);
        SLATrigger.setAttribute(element, RELATION, relation);
        SLATrigger.setAttribute(element, TARGET_TYPE, targetType);
        SLATrigger.setAttribute(element, VALUE, value);
        SLATrigger.setAttribute(element, PERCENTAGE, percentage);
        SLATrigger.setAttribute(element, THRESHOLD, threshold);
        SLATrigger.setAttribute(element, TIME_COUNT, timeCount);
        SLATrigger.setAttribute(element, TIME_UNIT, timeUnit);
        SLATrigger.setAttribute(element, ROLLING_TIME, rollingTime);
        // Targets are written as child elements in list order, and fromXML keeps that order.
        for (SLATargetReference target : targets) {
            Element targetElement = new Element(TAG_TARGET);
            target.toXML(targetElement);
            element.addContent(targetElement);
        }
    }

    public static SLACondition fromXML(Element element) {
        SLACondition condition = new SLACondition();
        String ref = element.getAttributeValue(METRIC_REF);
        // Fields are set directly, so building from XML fires no change events.
        condition.metricRef = ref == null ? null : POType.Metric.cast(Reference.fromExternalString(ref));
        // An absent attribute gives null here instead of the constructor default; percentage alone
        // falls back to "0".
        condition.scope = SLATrigger.toInteger(element.getAttributeValue(SCOPE));
        condition.relation = SLATrigger.toInteger(element.getAttributeValue(RELATION));
        condition.targetType = SLATrigger.toInteger(element.getAttributeValue(TARGET_TYPE));
        condition.value = SLATrigger.toDecimal(element.getAttributeValue(VALUE));
        condition.percentage = SLATrigger.toDecimal(element.getAttributeValue(PERCENTAGE, "0"));
        condition.threshold = SLATrigger.toInteger(element.getAttributeValue(THRESHOLD));
        condition.timeCount = SLATrigger.toInteger(element.getAttributeValue(TIME_COUNT));
        condition.timeUnit = SLATrigger.toInteger(element.getAttributeValue(TIME_UNIT));
        // Boolean.valueOf is true only for "true" in any case; an absent or different value gives
        // false.
        condition.rollingTime = Boolean.valueOf(element.getAttributeValue(ROLLING_TIME));
        for (Object o : element.getChildren(TAG_TARGET)) {
            condition.targets.add(SLATargetReference.fromXML((Element) o));
        }
        return condition;
    }

    public SLACondition clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The list is copied, so adding to or removing from
        // the clone's targets leaves this condition alone. The SLATargetReference objects, whose
        // fields are final, are shared.
        SLACondition cloning = (SLACondition) super.clone();
        cloning.targets = new ArrayList<SLATargetReference>(targets);
        return cloning;
    }
}
