/*
 * Static checks of a date against the current day or week, using the default time zone and locale.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil
{
  public static boolean isToday(Date date)
  {
    String DATE_FORMAT = "dd.MM.yyyy";

    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    Calendar calToday = Calendar.getInstance();

    // Two dates fall on the same day when their dd.MM.yyyy strings are equal; the time of day is
    // ignored.
    if (sdf.format(cal.getTime()).equals(sdf.format(calToday.getTime()))) {
      return true;
    }
    return false;
  }

  public static boolean isThisWeek(Date date) {
    Calendar calWeekStart = Calendar.getInstance();
    int dayOfWeek = calWeekStart.get(Calendar.DAY_OF_WEEK);
    // Subtracting the day of week lands on the day before the week starts, at the current time of
    // day.
    calWeekStart.add(Calendar.DAY_OF_YEAR, -dayOfWeek);

    Calendar calLastModified = Calendar.getInstance();
    calLastModified.setTime(date);

    // The comparison is strictly after. For example, on Wednesday (day 4) at 10:00 the cutoff is
    // the previous Saturday at 10:00.
    if (calLastModified.after(calWeekStart)) {
      return true;
    }
    return false;
  }
}
