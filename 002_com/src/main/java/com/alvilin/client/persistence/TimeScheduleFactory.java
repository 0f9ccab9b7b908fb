/*
 * Single shared factory that creates TimeSchedule objects and sends a POEvent after each save or
 * remove done by the base factory, naming the schedule id and the kind of change. Save and remove
 * of an object include the branch id from its versioning context when it can be read, and null
 * otherwise. Removal by id sends an event without a branch.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class TimeScheduleFactory extends AbstractUnversionedPOFactory<POType.TimeSchedule,TimeSchedule>
{
	static TimeScheduleFactory factory = new TimeScheduleFactory();

	private TimeScheduleFactory()
	{
	}

	public static TimeScheduleFactory getInstance()
	{
		 return factory;
	}

	public TimeSchedule createTimeSchedule()
	{
		return create();
	}

	/**
	 * @see com.alvilin.client.persistence.common.AbstractUnversionedPOFactory#create()
	 */
	@Override
	public TimeSchedule create() {
		return new TimeSchedule();
	}

	/**
	 * @see com.alvilin.client.persistence.common.AbstractUnversionedPOFactory#getPOType()
	 */
	@Override
	protected POType.TimeSchedule getPOType() {
		return POType.TimeSchedule;
	}


        @Override
        public void save(TimeSchedule po) throws AlraNoException {
            // Read before super.save so the event reflects whether the object was new when the
            // save began: PO_ADDED for a new object, PO_CHANGED otherwise.
            int type = po.isNew()?POEvent.PO_ADDED:POEvent.PO_CHANGED;
            
            super.save(po);
            
            ID<POType.Branch> branchId;
            // Any exception while reading the branch is swallowed and null is used, so the event
            // is still sent after a successful save.
            try {
                branchId = po.getVersioningContext().getBranchId();
            } catch(Exception ex) {
                branchId = null;
            }
            sendEvent( new POEvent(po.getId(),type,branchId) );
        }


        @Override
        public void remove(ID<POType.TimeSchedule> id) throws AlraNoException
        {
            super.remove(id);
            sendEvent(new POEvent(id,POEvent.PO_REMOVED));
        }


    @Override
    public void remove(TimeSchedule po) throws AlraNoException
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
        sendEvent(new POEvent(po.getId(), POEvent.PO_REMOVED, branchId));
    }


}
