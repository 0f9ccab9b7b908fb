/*
 * Provides one shared factory that creates holiday schedules and publishes a POEvent after each
 * save or remove done by the superclass. A save reports added or changed depending on whether the
 * object was new beforehand. Events for saves and object removals carry the branch when it can be
 * read.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class HolidayScheduleFactory extends AbstractUnversionedPOFactory<POType.HolidaySchedule, HolidaySchedule>
{

    static HolidayScheduleFactory factory = new HolidayScheduleFactory();

    private HolidayScheduleFactory()
    {
    }

    public static HolidayScheduleFactory getInstance()
    {
        return factory;
    }

    public HolidaySchedule createHolidaySchedule()
    {
        return create();
    }

    @Override
    public HolidaySchedule create()
    {
        return new HolidaySchedule();
    }

    @Override
    protected POType.HolidaySchedule getPOType()
    {
        return POType.HolidaySchedule;
    }

    @Override
    public void save(HolidaySchedule po) throws AlraNoException
    {
        // event type: 2 for a new object, 3 for a modified one
        final int eventType = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;
        // The new-or-changed state is captured before super.save, so the event reflects the object
        // as it was before saving.
        super.save(po);
        ID<POType.Branch> branchId;
        try
        {
            branchId = po.getVersioningContext().getBranchId();
        }
        catch (Exception ex)
        {
            // Any failure while reading the branch leaves the event without a branch rather than
            // failing after the save has already succeeded.
            branchId = null;
        }
        this.sendEvent(new POEvent(po.getId(), eventType, branchId));
    }

    @Override
    public void remove(ID<POType.HolidaySchedule> id) throws AlraNoException
    {
        super.remove(id);
        // Removal by ID sends no branch, because only the ID is known here.
        sendEvent(new POEvent(id, POEvent.PO_REMOVED));
    }

    @Override
    public void remove(HolidaySchedule po) throws AlraNoException
    {
        super.remove(po);
        ID<POType.Branch> branchId;
        try
        {
            branchId = po.getVersioningContext().getBranchId();
        }
        catch (Exception ex)
        {
            branchId = null;
        }
        this.sendEvent(new POEvent(po.getHolidayId(), POEvent.PO_REMOVED, branchId));
    }

}
