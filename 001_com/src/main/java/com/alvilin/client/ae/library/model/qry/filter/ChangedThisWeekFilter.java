package com.alvilin.client.ae.library.model.qry.filter;

import java.util.Calendar;

public class ChangedThisWeekFilter extends TimeBasedFilter
{
  public void setup()
  {
    Calendar current = Calendar.getInstance();
    this.lowerBound = current.getTimeInMillis();
    // Milliseconds are not subtracted, so the bound keeps the current sub-second part.
    long diffToBeginningOfTheDay = current.get(Calendar.HOUR_OF_DAY) * 3600 + current.get(Calendar.MINUTE) * 60 + current.get(Calendar.SECOND);

    this.lowerBound -= 1000L * diffToBeginningOfTheDay;

    // Sunday gives 1 and moves back no days.
    int day = current.get(Calendar.DAY_OF_WEEK);

    this.lowerBound -= (day - 1) * 24 * 60 * 60 * 1000;
    // 604800000 ms is seven days, for example 7 × 86400000.
    this.upperBound = (this.lowerBound + 604800000L);
  }
}
