package com.alvilin.client.ae.library.model.qry.filter;

import java.util.Calendar;

public class ChangedThisWeekFilter extends TimeBasedFilter
{
  public void setup()
  {
    Calendar current = Calendar.getInstance();
    this.lowerBound = current.getTimeInMillis();
    // Calendar field 11 is hour of day, 12 minute and 13 second; milliseconds are not subtracted,
    // so the bound keeps the current sub-second part.
    long diffToBeginningOfTheDay = current.get(11) * 3600 + current.get(12) * 60 + current.get(13);

    this.lowerBound -= 1000L * diffToBeginningOfTheDay;

    // Field 7 is the day of week, so Sunday gives 1 and moves back no days.
    int day = current.get(7);

    this.lowerBound -= (day - 1) * 24 * 60 * 60 * 1000;
    // 604800000 ms is seven days, for example 7 × 86400000.
    this.upperBound = (this.lowerBound + 604800000L);
  }
}
