package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * A working period of a time schedule. The server links periods to schedules; two period objects
 * stand for the same period when they have the same ID.
 */
public class TimePeriod extends AbstractRootPO<POType.TimePeriod> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;

    private ID<POType.TimePeriod> timePeriodId;

    public ID<POType.TimePeriod> getId() {
        return timePeriodId;
    }

    public void setId(ID<POType.TimePeriod> id) {
        ID<POType.TimePeriod> oldValue = timePeriodId;
        timePeriodId = id;
        // Listeners see the property as "timePeriodId", not "id".
        firePropertyChange("timePeriodId", oldValue, id);
    }

    public final POType getPOType() {
        return POType.TimePeriod;
    }

    /** The clone has no ID and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        TimePeriod cloning = new TimePeriod();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // A period without an ID equals only itself, even if the other one has no ID either.
        if (!(o instanceof TimePeriod) || timePeriodId == null)
            return false;
        return timePeriodId.equals(((TimePeriod) o).timePeriodId);
    }

    @Override
    public int hashCode() {
        // The hash changes when the ID is set, so set the ID before putting the period in a hash
        // set or map.
        return timePeriodId == null ? System.identityHashCode(this) : timePeriodId.hashCode();
    }
}
