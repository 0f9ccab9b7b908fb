/*
 * Represents a stored time schedule whose time periods are loaded lazily through the runtime
 * services delegate and cached in timePeriodList. The list is filled on first read, or on a forced
 * reload, by listing the period ids for this schedule's id and fetching each period from
 * TimePeriodFactory. The add and remove methods first make sure the cache is loaded. They then
 * record the link change through the delegate when the ids they check are non-null, and finally
 * update the cached list so it matches without a reload. Built-in schedule names are mapped to
 * message keys so that getDisplayName can return a localized label.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.calendar.PeriodNode;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.autogen.TimeScheduleAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSchedule extends TimeScheduleAutoGen
{
    private static final String COPYRIGHT = "(C) Copyright Acme Ltd 2010, 2012.";
    private static final long serialVersionUID = 1L;

    /**
     * Names of the built-in schedules. Each is a key in timeScheduleMapping below, so a schedule
     * whose name equals one of them is shown with a localized label instead of its raw name.
     */
    public static String DEFAULT_24X7 = "24X7";
    public static String DEFAULT_7AM_7PM_M_F = "7AM-7PM M-F";
    public static String DEFAULT_7AM_7PM_Every_Day = "7AM-7PM Every Day";
    public static String DEFAULT_9AM_5PM_M_F = "9AM-5PM M-F";
    public static String DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat = "9AM-5PM M-F , 9AM-1PM Sat";

    private PeriodNode periodNode;


    /**
     * Cached periods of this schedule. Null means not yet loaded, and it stays null after a load
     * attempt when the schedule has no id.
     */
    private List<TimePeriod> timePeriodList;

    private void setUpCalendarMap() throws AlraNoException
    {
    }

    public PeriodNode getPeriodNode() {
        return periodNode;
    }

    public void setPeriodNode(PeriodNode periodNode) {
        this.periodNode = periodNode;
    }

    // maps the default schedule names to their message keys
    static Map<String, String> timeScheduleMapping = new HashMap<String, String>();
    static
    {
        timeScheduleMapping.put(DEFAULT_24X7, "TimeSchedule.DEFAULT_24X7");
        timeScheduleMapping.put(DEFAULT_7AM_7PM_M_F, "TimeSchedule.DEFAULT_7AM_7PM_M_F");
        timeScheduleMapping.put(DEFAULT_7AM_7PM_Every_Day, "TimeSchedule.DEFAULT_7AM_7PM_Every_Day");
        timeScheduleMapping.put(DEFAULT_9AM_5PM_M_F, "TimeSchedule.DEFAULT_9AM_5PM_M_F");
        timeScheduleMapping.put(DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat, "TimeSchedule.DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat");
    }

    @Override
    public String getDisplayName()
    {
        // A null name yields null without a lookup. Otherwise a name found in the mapping, e.g.
        // "24X7", is replaced by the message for "TimeSchedule.DEFAULT_24X7", and any other name
        // is returned unchanged.
        if(getName()==null)
        	return null;
    	String msgKey=timeScheduleMapping.get(getName());
        return msgKey!=null ? UIMessages.getMessage(timeScheduleMapping.get(getName())):getName();
    }

    @Override
    public String toString() {
		return "TimeSchedule: " + name;
	}

	public List<TimePeriod> getTimePeriodList() throws AlraNoException
    {
        return getTimePeriodList(false);
    }

    /**
     * Returns the cached list, reloading it when forceReload is true or nothing is cached yet. A
     * reload builds a fresh list, so callers holding the old list keep the previous contents.
     * Without an id no query is made and the current value, possibly null, is returned.
     */
    public List<TimePeriod> getTimePeriodList(boolean forceReload)throws AlraNoException
    {
        if (timePeriodList == null || forceReload)
        {
            ID<POType.TimeSchedule> timeScheduleId = getId();
            if (timeScheduleId != null)
            {
                List<ID<POType.TimePeriod>> periodIdList = RuntimeServicesDelegateFactory.getInstance().newInstance().listTimePeriod(getId());
                timePeriodList = CollectionsFactory.newArrayList();
                for (ID<POType.TimePeriod> id : periodIdList)
                {
                    // Periods are fetched one by one by primary key, in the order the delegate
                    // listed their ids.
                    timePeriodList.add(TimePeriodFactory.getInstance().findByPrimaryKey(id));
                }
            }
        }
        return timePeriodList;
    }

    public void setTimePeriodList(List<TimePeriod> timePeriodList) {
        this.timePeriodList = timePeriodList;
    }

    /**
     * Adds the period to the stored schedule and to the cache. The delegate call is made only when
     * both the period and this schedule have ids, so a period or schedule without an id is only
     * added locally.
     */
    public void addTimePeriod(TimePeriod period) throws AlraNoException
    {
        if (timePeriodList == null)
        {
            // Loading first keeps the cache from holding only the new period when stored periods
            // already exist.
            getTimePeriodList();
        }
        ID<POType.TimePeriod> timePeriodId = period.getId();
        if (timePeriodId != null)
        {
            ID<POType.TimeSchedule> timeScheduleId = getId();
            if (timeScheduleId != null)
            {
                RuntimeServicesDelegateFactory.getInstance().newInstance().addTimePeriodToTimeSchedule(timePeriodId, timeScheduleId);
            }
        }

        // If this schedule has no id, getTimePeriodList leaves the list null unless
        // setTimePeriodList was called, so an empty list is started here.
        if (timePeriodList == null)
        {
            timePeriodList = CollectionsFactory.newArrayList();
        }
        timePeriodList.add(period);
    }

    /**
     * Works like addTimePeriod but starts from an id. The link is stored when this schedule has an
     * id, and the period object for the cache is then fetched by that id.
     */
    public void addTimePeriodUsingId(ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        if (timePeriodList == null)
        {
            getTimePeriodList();
        }

        ID<POType.TimeSchedule> timeScheduleId = getId();
        if (timeScheduleId != null)
        {
            RuntimeServicesDelegateFactory.getInstance().newInstance().addTimePeriodToTimeSchedule(timePeriodId, timeScheduleId);
        }

        TimePeriod period = TimePeriodFactory.getInstance().findByPrimaryKey(timePeriodId);
        if (timePeriodList == null)
        {
            timePeriodList = CollectionsFactory.newArrayList();
        }
        timePeriodList.add(period);
    }

    /**
     * Removes the link through the delegate when both ids exist, then drops the period from the
     * cache, where List.remove matches the cached entry with equals.
     */
    public void removeTimePeriod(TimePeriod period)throws AlraNoException
    {
        if (timePeriodList == null)
        {
            getTimePeriodList();
        }
        ID<POType.TimePeriod> timePeriodId = period.getId();
        if (timePeriodId != null)
        {
            ID<POType.TimeSchedule> timeScheduleId = getId();
            if (timeScheduleId != null)
            {
                RuntimeServicesDelegateFactory.getInstance().newInstance().removeTimePeriod(timePeriodId, timeScheduleId);
            }
        }
        timePeriodList.remove(period);
    }

    public void removeTimePeriod(ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        if (timePeriodList == null)
        {
            getTimePeriodList();
        }

        ID<POType.TimeSchedule> timeScheduleId = getId();
        if (timeScheduleId != null)
        {
            RuntimeServicesDelegateFactory.getInstance().newInstance().removeTimePeriod(timePeriodId, timeScheduleId);
        }

        // The period is fetched by id so the cached entry can be matched with equals.
        TimePeriod period = TimePeriodFactory.getInstance().findByPrimaryKey(timePeriodId);
        timePeriodList.remove(period);
    }
}
