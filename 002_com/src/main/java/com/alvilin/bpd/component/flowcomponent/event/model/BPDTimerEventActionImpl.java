/*
 * A timer event action whose constructor fills in defaults: fire now, after, zero relative time in
 * hours, and zero tolerance in hours. It adds a derived property, `relativeDirectionAndType`, that
 * packs the relative direction and the date type into one integer as direction * 1000 + type. The
 * combined value is computed on read from the two stored fields. The setter splits it back into
 * both fields and then fires one change event for the combined value.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

import java.io.Serializable;
import java.util.Collection;

public class BPDTimerEventActionImpl extends BPDTimerEventActionImplAG implements BPDEventActionInterface, Serializable {

    public static final int TIMER_DATETYPE_NOW = 0;
    public static final int TIMER_DATETYPE_DUEDATE = 1;
    public static final int TIMER_DATETYPE_CUSTOM = 2;

    public static final String PROPERTY_CUSTOM_DATE = "customDate";

    public static final int TIMER_RELATIVEDIRECTION_BEFORE = 0;
    public static final int TIMER_RELATIVEDIRECTION_AFTER = 1;

    public static final int TIMER_RELATIVE_RESOLUTION_MINUTES = 0;
    public static final int TIMER_RELATIVE_RESOLUTION_HOURS = 1;
    public static final int TIMER_RELATIVE_RESOLUTION_DAYS = 2;

    public static final String PROPERTY_RELATIVE_DIRECTION_AND_TYPE = "relativeDirectionAndType";

    public BPDTimerEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventActionImpl eventAction)
    {
        super(bpmnId, eventAction);
        // These fields are inherited from the superclass. Together the defaults mean a timer that
        // fires now with a relative offset of "0" hours, after the reference date.
        relativeTime = "0";
        dateType = TIMER_DATETYPE_NOW;
        relativeDirection = TIMER_RELATIVEDIRECTION_AFTER;
        relativeTimeResolution = TIMER_RELATIVE_RESOLUTION_HOURS;
        toleranceInterval = "0";
        toleranceIntervalResolution = TIMER_RELATIVE_RESOLUTION_HOURS;
    }

    public void setRelativeDirectionAndType(Integer directionAndType) throws BpmnException {
        Integer oldRelativeDirectionAndType = getRelativeDirectionAndType();
        // Example: 1002 splits into dir 1 (AFTER) and type 2 (CUSTOM). A null argument throws
        // NullPointerException at `intValue()`.
        int dir = directionAndType.intValue() / 1000;
        int type = directionAndType.intValue() % 1000;
        setRelativeDirection(dir);
        setDateType(type);
        // The old value is captured before the two setters run, so the event spans both changes.
        firePropertyChange( PROPERTY_RELATIVE_DIRECTION_AND_TYPE, oldRelativeDirectionAndType, getRelativeDirectionAndType());
    }

    public Integer getRelativeDirectionAndType() {
        // Example: AFTER (1) and DUEDATE (1) give 1 * 1000 + 1 = 1001. Both fields must be
        // non-null, or `intValue()` throws.
        return relativeDirection.intValue() * 1000 + dateType.intValue();
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_RELATIVE_DIRECTION_AND_TYPE);
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if (PROPERTY_RELATIVE_DIRECTION_AND_TYPE.equals(propertyName)) {
            return getRelativeDirectionAndType();
        }
        else {
            return super.getPropertyValue(propertyName);
        }
    }
}
