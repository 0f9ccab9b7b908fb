/*
 * Keeps a time schedule's id and name on top of AbstractRootPO, reachable through typed accessors
 * and name-keyed property access. Each setter stores the value and calls firePropertyChange, which
 * notifies the superclass and records the property name in changedProperties; isPropertyModified
 * reads that set and clearLocalModificationState replaces it. toXML writes both fields ahead of
 * the inherited ones, and clonePO builds a new TimeSchedule that carries only the versioning
 * context and name.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated persistent base for TimeSchedule: a named set of working periods that task due dates are computed against.
 */
public abstract class TimeScheduleAutoGen extends AbstractRootPO<POType.TimeSchedule> implements Serializable, UnversionedPO {

    public static final String PROPERTY_TIME_SCHEDULE_ID = "timeScheduleId";
    public static final String PROPERTY_NAME = "name";

    protected ID<POType.TimeSchedule> timeScheduleId;
    protected String name;

    /**
     * Null until the first recorded change or clear; isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public ID<POType.TimeSchedule> getId() {
        return getTimeScheduleId();
    }

    /**
     * Routing through setTimeScheduleId makes an id change tracked like any other property.
     */
    public void setId(ID<POType.TimeSchedule> newValue) {
        setTimeScheduleId(newValue);
    }

    public final POType getPOType() {
        return POType.TimeSchedule;
    }

    public Collection<String> getPropertyNames() {
        // Extends the superclass collection in place, so that collection must be mutable.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TIME_SCHEDULE_ID);
        result.add(PROPERTY_NAME);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // A null propertyName throws NullPointerException at equals; unknown names fall through to
        // the superclass.
        if (propertyName.equals(PROPERTY_TIME_SCHEDULE_ID)) {
            return timeScheduleId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns true for the two names handled here, otherwise the superclass result; a value of the
     * wrong type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_TIME_SCHEDULE_ID)) {
            setTimeScheduleId((ID<POType.TimeSchedule>) propertyValue);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass hears every call; only the local record is skipped for equal values. A
        // null old value is always recorded, so setting name from null to null marks it modified.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.TimeSchedule> getTimeScheduleId() {
        return timeScheduleId;
    }

    public void setTimeScheduleId(ID<POType.TimeSchedule> newValue) {
        ID<POType.TimeSchedule> oldValue = timeScheduleId;
        timeScheduleId = newValue;
        firePropertyChange(PROPERTY_TIME_SCHEDULE_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The superclass gets the new name before the local field changes.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_TIME_SCHEDULE_ID, timeScheduleId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        TimeSchedule cloning = new TimeSchedule();
        cloning.setVersioningContext(getVersioningContext());
        // The clone gets no id; setName records name on the clone unless it already held an equal
        // non-null name.
        cloning.setName(name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
