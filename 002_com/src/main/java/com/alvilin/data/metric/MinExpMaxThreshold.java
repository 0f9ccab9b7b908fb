/*
 * Keeps three optional BigDecimal values of a threshold, with setters that report changes through
 * firePropertyChange and access by name through getPropertyNames, getPropertyValue and
 * setPropertyValue. Values set by name or read from XML go through toDecimal, so setPropertyValue
 * and fromXML accept the same forms. isViolation compares only against min and max; the expected
 * value is stored and written but never checked.
 */
package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

import org.jdom.Element;

/**
 * A threshold of a measure: the expected value and the minimum and maximum allowed, each optional.
 * Values outside the minimum and maximum violate it.
 */
public class MinExpMaxThreshold extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** The threshold type number of a min/expected/max threshold. */
    public static final int THRESHOLD_TYPE = 1;

    public static final String MIN = "min"; //$NON-NLS-1$
    public static final String EXPECTED = "expected"; //$NON-NLS-1$
    public static final String MAX = "max"; //$NON-NLS-1$

    private BigDecimal min;
    private BigDecimal expected;
    private BigDecimal max;

    public BigDecimal getMin() {
        return min;
    }

    public void setMin(BigDecimal min) {
        BigDecimal old = this.min;
        this.min = min;
        firePropertyChange(MIN, old, min);
    }

    public BigDecimal getExpected() {
        return expected;
    }

    public void setExpected(BigDecimal expected) {
        BigDecimal old = this.expected;
        this.expected = expected;
        firePropertyChange(EXPECTED, old, expected);
    }

    public BigDecimal getMax() {
        return max;
    }

    public void setMax(BigDecimal max) {
        BigDecimal old = this.max;
        this.max = max;
        firePropertyChange(MAX, old, max);
    }

    /** True when the value is below the minimum or above the maximum, where those are set. */
    public boolean isViolation(double value) {
        // Both bounds are inclusive: with min 10 and max 20, the values 10 and 20 pass, while 9.5
        // and 20.1 violate. A null bound is skipped, so with neither bound set nothing violates.
        // The bounds are compared as doubles.
        return (min != null && value < min.doubleValue()) || (max != null && value > max.doubleValue());
    }

    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(MIN);
        names.add(EXPECTED);
        names.add(MAX);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (MIN.equals(propertyName)) return min;
        if (EXPECTED.equals(propertyName)) return expected;
        if (MAX.equals(propertyName)) return max;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        // Each value goes through toDecimal, so a String "2.5", an Integer 3 or null are all
        // accepted. The result is true when the name was handled here.
        if (MIN.equals(propertyName)) setMin(toDecimal(value));
        else if (EXPECTED.equals(propertyName)) setExpected(toDecimal(value));
        else if (MAX.equals(propertyName)) setMax(toDecimal(value));
        else return super.setPropertyValue(propertyName, value);
        return true;
    }

    static BigDecimal toDecimal(Object value) {
        // A BigDecimal or null passes through unchanged. Anything else is read from its trimmed
        // toString, so " 1.50 " gives 1.50 with a scale of 2, blank text gives null, and
        // non-numeric text throws NumberFormatException.
        if (value == null || value instanceof BigDecimal) return (BigDecimal) value;
        String text = value.toString().trim();
        return text.length() == 0 ? null : new BigDecimal(text);
    }

    /** Writes the set values as attributes of the element. */
    public void toXML(Element element) {
        // BigDecimal.toString may write exponent form such as 1E+3, which toDecimal parses back to
        // the same value.
        if (min != null) element.setAttribute(MIN, min.toString());
        if (expected != null) element.setAttribute(EXPECTED, expected.toString());
        if (max != null) element.setAttribute(MAX, max.toString());
    }

    public static MinExpMaxThreshold fromXML(Element element) {
        MinExpMaxThreshold threshold = new MinExpMaxThreshold();
        // Absent attributes become null through toDecimal. Fields are set directly, so no property
        // change is fired.
        threshold.min = toDecimal(element.getAttributeValue(MIN));
        threshold.expected = toDecimal(element.getAttributeValue(EXPECTED));
        threshold.max = toDecimal(element.getAttributeValue(MAX));
        return threshold;
    }

    /**
     * BigDecimal is immutable, so sharing the three fields with the copy is enough.
     */
    public MinExpMaxThreshold clone() throws CloneNotSupportedException {
        return (MinExpMaxThreshold) super.clone();
    }

    @Override
    public String toString() {
        return "MinExpMaxThreshold(min=" + min + ", expected=" + expected + ", max=" + max + ")";
    }
}
