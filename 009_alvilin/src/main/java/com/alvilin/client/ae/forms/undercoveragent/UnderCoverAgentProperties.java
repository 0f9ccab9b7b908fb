/*
 * Builds, when the class is first used, five static lookup tables that pair fixed keys with
 * localized labels read from SMResources, for month, frequency, weekday, hour and minute choices.
 * The fields are public and non-final, so every caller shares these same maps and any code can
 * change them.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.core.IndexedMap;

import java.math.BigDecimal;
import java.util.Calendar;

public class UnderCoverAgentProperties {
    public static IndexedMap months = new IndexedMap();

    /**
     * Keyed by the BigDecimal values 1, 2 and 3 rather than by strings, unlike the other four
     * tables.
     */
    public static IndexedMap frequency = new IndexedMap();

    public static IndexedMap days = new IndexedMap();

    public static IndexedMap hours = new IndexedMap();

    public static IndexedMap minutes = new IndexedMap();

    static {
        //Months
        for (int i = 1; i <= 12; i++) {
            // Single-digit months get a leading zero so every key has two characters; for example
            // i=3 gives key "03" with resource "Month.3", and i=11 gives "11" with "Month.11".
            if (i < 10) {
                months.put("0" + i, SMResources.getString("Month." + i));
            } else {
                months.put("" + i, SMResources.getString("Month." + i));
            }
        }

        //Frequency
        frequency.put(BigDecimal.valueOf(1), SMResources.getString("UndercoverAgent.Dialog.ScheduleType.TimeElapsed.Every"));
        frequency.put(BigDecimal.valueOf(2), SMResources.getString("UndercoverAgent.Dialog.ScheduleType.TimeElapsed.First"));
        frequency.put(BigDecimal.valueOf(3), SMResources.getString("UndercoverAgent.Dialog.ScheduleType.TimeElapsed.Last"));

        //Days
        days.put(String.valueOf(Calendar.SUNDAY + 40), SMResources.getString("Day.1"));
        days.put(String.valueOf(Calendar.MONDAY + 40), SMResources.getString("Day.2"));
        days.put(String.valueOf(Calendar.TUESDAY + 40), SMResources.getString("Day.3"));
        days.put(String.valueOf(Calendar.WEDNESDAY + 40), SMResources.getString("Day.4"));
        days.put(String.valueOf(Calendar.THURSDAY + 40), SMResources.getString("Day.5"));
        days.put(String.valueOf(Calendar.FRIDAY + 40), SMResources.getString("Day.6"));
        days.put(String.valueOf(Calendar.SATURDAY + 40), SMResources.getString("Day.7"));

        //Hours
        hours.put("24", SMResources.getString("Hour.24"));
        for (int i = 1; i <= 23; i++) {
            if (i < 10) {
                hours.put("0" + i, SMResources.getString("Hour." + i));
            } else {
                hours.put("" + i, SMResources.getString("Hour." + i));
            }
        }

        //Minutes
        minutes.put("00", SMResources.getString("Minute.0"));
        minutes.put("05", SMResources.getString("Minute.5"));
        minutes.put("10", SMResources.getString("Minute.10"));
        minutes.put("15", SMResources.getString("Minute.15"));
        minutes.put("20", SMResources.getString("Minute.20"));
        minutes.put("25", SMResources.getString("Minute.25"));
        minutes.put("30", SMResources.getString("Minute.30"));
        minutes.put("35", SMResources.getString("Minute.35"));
        minutes.put("40", SMResources.getString("Minute.40"));
        minutes.put("45", SMResources.getString("Minute.45"));
        minutes.put("50", SMResources.getString("Minute.50"));
        minutes.put("55", SMResources.getString("Minute.55"));

    }

}
