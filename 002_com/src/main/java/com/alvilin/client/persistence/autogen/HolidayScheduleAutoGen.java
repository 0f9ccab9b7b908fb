/*
 * Keeps a holiday schedule's id, name and holiday list on top of AbstractRootPO, reachable through
 * typed accessors and through name-keyed property access. Each setter stores the value and calls
 * firePropertyChange, which notifies the superclass and records the property name in
 * changedProperties; isPropertyModified reads that set and clearLocalModificationState replaces it
 * with an empty one. toXML writes these fields ahead of the inherited ones, and clonePO builds a
 * new HolidaySchedule from the fields other than the id.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.HolidaySchedule;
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
 * Generated persistent base for HolidaySchedule: a named list of days off, kept as text, that task due dates skip.
 */
public abstract class HolidayScheduleAutoGen extends AbstractRootPO<POType.HolidaySchedule> implements Serializable, UnversionedPO {

    /**
     * Keys for getPropertyValue and setPropertyValue, element names in toXML and entries of
     * changedProperties.
     */
    public static final String PROPERTY_HOLIDAY_ID = "holidayId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_HOLIDAY_LIST = "holidayList";

    protected ID<POType.HolidaySchedule> holidayId;
    protected String name;
    protected String holidayList;

    /**
     * Null until the first recorded change or clear; isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public ID<POType.HolidaySchedule> getId() {
        return getHolidayId();
    }

    /**
     * Delegates to the holidayId setter, so changing the id is change-tracked like any other
     * property.
     */
    public void setId(ID<POType.HolidaySchedule> newValue) {
        setHolidayId(newValue);
    }

    public final POType getPOType() {
        return POType.HolidaySchedule;
    }

    public Collection<String> getPropertyNames() {
        // Extends the superclass collection in place, so that collection must be mutable.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_HOLIDAY_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_HOLIDAY_LIST);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_HOLIDAY_ID)) {
            return holidayId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else if (propertyName.equals(PROPERTY_HOLIDAY_LIST)) {
            return holidayList;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns true for the three names handled here, otherwise the superclass result; a value of
     * the wrong type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_HOLIDAY_ID)) {
            setHolidayId((ID<POType.HolidaySchedule>) propertyValue);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_HOLIDAY_LIST)) {
            setHolidayList((String) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces rather than clears the set, so a reference to the old set is left untouched.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass hears every call, even with an unchanged value. A null old value is
        // always recorded, so setting name from null to null still marks it modified.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.HolidaySchedule> getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(ID<POType.HolidaySchedule> newValue) {
        ID<POType.HolidaySchedule> oldValue = holidayId;
        holidayId = newValue;
        firePropertyChange(PROPERTY_HOLIDAY_ID, oldValue, newValue);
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

    public String getHolidayList() {
        return holidayList;
    }

    public void setHolidayList(String newValue) {
        String oldValue = holidayList;
        holidayList = newValue;
        firePropertyChange(PROPERTY_HOLIDAY_LIST, oldValue, newValue);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_HOLIDAY_ID, holidayId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_HOLIDAY_LIST, holidayList));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        HolidaySchedule cloning = new HolidaySchedule();
        // Each copied setter records its property on the clone unless the clone already held an
        // equal non-null value.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setHolidayList(holidayList);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
