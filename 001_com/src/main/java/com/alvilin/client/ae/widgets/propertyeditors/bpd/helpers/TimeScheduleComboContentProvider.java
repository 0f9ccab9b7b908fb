package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 *
 * This class retrieves the current TimeSchedules
 * and provides that info to the TimeSchedule combo
 * 
 *
 */
public class TimeScheduleComboContentProvider extends POEventComboDynamicContentProvider
{
   
   /**
    * The list is static and shared; only the first instance triggers a server lookup, and later
    * ones reuse it until a time schedule event triggers a new one.
    */
   static List<TimeSchedule> timeScheduleList;   
   
   /**
    * For this class grab all time schedule objects from the server.
    * @throws AlraNoException
    */
   public TimeScheduleComboContentProvider() throws AlraNoException
   {
      super(POType.TimeSchedule);
      refresh(timeScheduleList==null);
   }
   
   protected void serverLookup() throws AlraNoException
   {
      timeScheduleList  = TimeScheduleFactory.getInstance().findAll();
   }

   protected void repopulateNamesKeys()
   {
      for(TimeSchedule sched: timeScheduleList)
      {
         // Unlike holiday schedules, no entry is skipped, and names serve as both key and label.
         nameList.add(sched.getName());
         keyList.add(sched.getName());
      }
      
   }
}
