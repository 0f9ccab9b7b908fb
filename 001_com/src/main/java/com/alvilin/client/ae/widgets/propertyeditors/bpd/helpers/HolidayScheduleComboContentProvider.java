package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 *
 * This class retrieves the current HolidaySchedules
 * and provides that info to the HolidaySchedule combo
 * 
 *
 */
public class HolidayScheduleComboContentProvider extends POEventComboDynamicContentProvider
{
   /**
    * The list is static, so the server is only queried when the first instance is created. Later
    * instances reuse it until a holiday schedule event triggers a new lookup.
    */
   static List<HolidaySchedule> holidayScheduleList;   
   
   /**
    * For this class grab all holiday schedule objects from the server.
    * @throws AlraNoException
    */
   public HolidayScheduleComboContentProvider() throws AlraNoException
   {
      super(POType.HolidaySchedule);
      refresh(holidayScheduleList == null);
   }
   
   void serverLookup() throws AlraNoException
   {
      holidayScheduleList  = HolidayScheduleFactory.getInstance().findAll();
   }

   void repopulateNamesKeys()
   {
      for(HolidaySchedule holidaySchedule: holidayScheduleList)
      {
             
         String holidayScheduleName = holidaySchedule.getName();
         // The empty-holiday placeholder is left out, so it never appears in the combo.
         if( holidayScheduleName.equals(HolidaySchedule.EMPTY_HOLIDAY) )
         {
            continue;
         }
         nameList.add(holidayScheduleName);
         keyList.add(holidayScheduleName);
      }
   }
   
}
