/*
 * Holds a fixed start and end date and writes each as milliseconds since the epoch in an
 * attribute, leaving out any date that is null. Its start and end expressions wrap those dates as
 * constants, so a search compares against the same instants whenever it runs. Equality and the
 * hash use both dates and treat two nulls as equal.
 */
package com.alvilin.analysis.time;

import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.analysis.expressions.ExpressionData;

import java.util.Date;

import org.jdom.Element;

/**
 * A time range between two fixed dates.
 */
public class AbsoluteTimeRange extends TimeRange {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "absoluteTimeRange"; //$NON-NLS-1$
    private static final String ATTR_START = "start"; //$NON-NLS-1$
    private static final String ATTR_END = "end"; //$NON-NLS-1$

    private Date start;
    private Date end;

    public AbsoluteTimeRange() {
    }

    public AbsoluteTimeRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public ExpressionData getStartTimeExpression() {
        // A null start gives a constant that ConstantExpressionData writes with no type attribute
        // and reads back as null.
        return new ConstantExpressionData(start);
    }

    public ExpressionData getEndTimeExpression() {
        return new ConstantExpressionData(end);
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        // For example, a start one second after the epoch is written as start="1000" and parsed
        // back with Long.parseLong.
        if (start != null) element.setAttribute(ATTR_START, Long.toString(start.getTime()));
        if (end != null) element.setAttribute(ATTR_END, Long.toString(end.getTime()));
        return element;
    }

    public void fromXmlElement(Element element) {
        String s = element.getAttributeValue(ATTR_START);
        String e = element.getAttributeValue(ATTR_END);
        start = s == null ? null : new Date(Long.parseLong(s));
        end = e == null ? null : new Date(Long.parseLong(e));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AbsoluteTimeRange)) return false;
        AbsoluteTimeRange that = (AbsoluteTimeRange) o;
        return (start == null ? that.start == null : start.equals(that.start)) && (end == null ? that.end == null : end.equals(that.end));
    }

    @Override
    public int hashCode() {
        // The start hash times 31 plus the end hash, with 0 for a null side, matching equals,
        // which treats two null dates as equal.
        return (start == null ? 0 : start.hashCode()) * 31 + (end == null ? 0 : end.hashCode());
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
