/*
 * Describes a range by a period length and a previous flag, and works out real dates only when a
 * start or end expression is asked for, from the clock at that moment. periodStart finds the start
 * of the period containing now. The start expression steps back one period for a previous range,
 * and the end is either now or, for a previous range, the start of the current period. Only the
 * two fields are written to XML, so a range read back equals the constant with the same values.
 */
package com.alvilin.analysis.time;

import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.analysis.expressions.ExpressionData;

import java.util.Calendar;
import java.util.Date;

import org.jdom.Element;

/**
 * A time range relative to the moment it is evaluated: the current or the previous week, month,
 * quarter or year. The current period runs from its start to now, a previous period over its
 * whole length.
 */
public class RelativeTimeRange extends TimeRange {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "relativeTimeRange"; //$NON-NLS-1$
    private static final String ATTR_PERIOD = "period"; //$NON-NLS-1$
    private static final String ATTR_PREVIOUS = "previous"; //$NON-NLS-1$

    /** The periods, named by their number of months (a week is 0). */
    private static final int WEEK = 0;
    private static final int MONTH = 1;
    private static final int QUARTER = 3;
    private static final int YEAR = 12;

    public static final RelativeTimeRange THIS_WEEK = new RelativeTimeRange(WEEK, false);
    public static final RelativeTimeRange LAST_WEEK = new RelativeTimeRange(WEEK, true);
    public static final RelativeTimeRange THIS_MONTH = new RelativeTimeRange(MONTH, false);
    public static final RelativeTimeRange LAST_MONTH = new RelativeTimeRange(MONTH, true);
    public static final RelativeTimeRange THIS_QUARTER = new RelativeTimeRange(QUARTER, false);
    public static final RelativeTimeRange LAST_QUARTER = new RelativeTimeRange(QUARTER, true);
    public static final RelativeTimeRange THIS_YEAR = new RelativeTimeRange(YEAR, false);
    public static final RelativeTimeRange LAST_YEAR = new RelativeTimeRange(YEAR, true);

    /**
     * 0 for a week, otherwise the number of months in the period.
     */
    private int period;
    private boolean previous;

    public RelativeTimeRange() {
    }

    private RelativeTimeRange(int period, boolean previous) {
        this.period = period;
        this.previous = previous;
    }

    /** The start of the current period. */
    private Calendar periodStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == WEEK) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (c.after(Calendar.getInstance())) {
                // If setting the day of the week moved the date past now, stepping back one week
                // gives the latest week start not after now.
                c.add(Calendar.WEEK_OF_YEAR, -1);
            }
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Rounds the zero-based month down to a multiple of the period: August (7) gives 6
            // (July) for a quarter, 7 for a month and 0 (January) for a year.
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) / period * period);
        }
        return c;
    }

    private void addPeriods(Calendar c, int count) {
        if (period == WEEK) {
            c.add(Calendar.WEEK_OF_YEAR, count);
        } else {
            // For example, a previous quarter steps a July start back three months to April.
            c.add(Calendar.MONTH, count * period);
        }
    }

    public ExpressionData getStartTimeExpression() {
        Calendar start = periodStart();
        if (previous) {
            addPeriods(start, -1);
        }
        return new ConstantExpressionData(start.getTime());
    }

    public ExpressionData getEndTimeExpression() {
        // For a previous range the end is midnight at the start of the current period, so last
        // month ends where this month begins; otherwise the end is the current instant.
        return new ConstantExpressionData(previous ? periodStart().getTime() : new Date());
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        element.setAttribute(ATTR_PERIOD, String.valueOf(period));
        element.setAttribute(ATTR_PREVIOUS, String.valueOf(previous));
        return element;
    }

    public void fromXmlElement(Element element) {
        // A missing period attribute makes parseInt throw NumberFormatException, while a missing
        // previous attribute parses as false.
        period = Integer.parseInt(element.getAttributeValue(ATTR_PERIOD));
        previous = Boolean.parseBoolean(element.getAttributeValue(ATTR_PREVIOUS));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RelativeTimeRange)) return false;
        RelativeTimeRange that = (RelativeTimeRange) o;
        return period == that.period && previous == that.previous;
    }

    @Override
    public int hashCode() {
        // Distinct for each period and flag pair: LAST_QUARTER gives 3 * 2 + 1 = 7.
        return period * 2 + (previous ? 1 : 0);
    }

    @Override
    public String toString() {
        return (previous ? "last " : "this ") + (period == WEEK ? "week" : period == MONTH ? "month" : period == QUARTER ? "quarter" : "year");
    }
}
