package com.alvilin.core.chart.jviews;

import ilog.views.chart.IlvValueFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Label format of an x axis whose labels are dates: each date label becomes its number of days
 * after the time base (the earliest label), and axis values are shown as the date that many days
 * after the base. The date pattern can be set (from the chart's style sheet); it is yyyy-MM-dd by
 * default.
 */
public class IlvSimpleDateFormat implements IlvValueFormat {

    private String pattern = "yyyy-MM-dd";
    /**
     * The epoch stays the base until a label parses; indexes count from it.
     */
    private Date timeBase = new Date(0);

    public void setPattern(String pattern) {
        // A new pattern applies to later parsing and formatting; the time base already set is
        // kept.
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the date that is index 0; a label that is no date of the pattern leaves it unchanged.
     */
    public void setTimeBase(String label) {
        Date d = parse(label);
        if (d != null) {
            timeBase = d;
        }
    }

    /**
     * The days from the time base to the date of the label; -1 when the label is no date.
     */
    public int getIndex(String label) {
        Date d = parse(label);
        if (d == null) {
            return -1;
        }
        // Both ends are moved to midnight and the difference is rounded to whole days, so the time
        // of day never shifts the index. A label one week after the base gives 7.
        return (int) Math.round((double) (startOfDay(d) - startOfDay(timeBase)) / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The date index days after the time base, in the pattern.
     */
    public String formatValue(int index) {
        Calendar c = Calendar.getInstance();
        c.setTime(timeBase);
        c.add(Calendar.DAY_OF_MONTH, index);
        // A new format for each call, since SimpleDateFormat keeps state and the pattern may have
        // changed.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    public String formatValue(double value) {
        // Axis values between days are rounded: 2.4 shows day 2, 2.6 shows day 3.
        return formatValue((int) Math.round(value));
    }

    private Date parse(String label) {
        if (label == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects dates such as month 13 or day 32 instead of rolling them over, so
        // such labels give -1.
        format.setLenient(false);
        try {
            return format.parse(label.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding the daylight saving offset makes midnights inside and outside daylight saving
        // time lie whole days apart.
        return c.getTimeInMillis() + c.get(Calendar.DST_OFFSET);
    }
}
