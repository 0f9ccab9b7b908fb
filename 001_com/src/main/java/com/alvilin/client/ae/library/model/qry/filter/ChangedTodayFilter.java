/*
 * Sets the filter window to the current calendar day in the default time zone.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import java.util.Calendar;

public class ChangedTodayFilter extends TimeBasedFilter
{
  public void setup()
  {
    Calendar current = Calendar.getInstance();

    this.lowerBound = Calendar.getInstance().getTimeInMillis();

    // For example, at 14:30:15 val is 52215 seconds, so lowerBound moves back 52,215,000 ms to
    // about midnight. upperBound then adds one day.
    long val = current.get(Calendar.HOUR_OF_DAY) * 3600 + current.get(Calendar.MINUTE) * 60 + current.get(Calendar.SECOND);

    this.lowerBound -= val * 1000L;
    this.upperBound = (this.lowerBound + 86400000L);
  }
}
