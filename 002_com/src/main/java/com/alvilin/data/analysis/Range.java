/*
 * Holds two immutable bounds, and contains includes both ends. The order of the bounds is not
 * enforced, so with from above to the length is negative and contains is false for every value.
 */
package com.alvilin.data.analysis;

import java.io.Serializable;

/**
 * A closed range of numbers, from its lower to its upper bound.
 */
public class Range implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double from;
    private final double to;

    public Range(double from, double to) {
        this.from = from;
        this.to = to;
    }

    public double getFrom() {
        return from;
    }

    public double getTo() {
        return to;
    }

    public double length() {
        return to - from;
    }

    /** The point halfway between the bounds. */
    public double middle() {
        return (from + to) / 2.0;
    }

    public boolean contains(double value) {
        return value >= from && value <= to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;
        Range that = (Range) o;
        // Double.compare treats NaN bounds as equal to themselves and tells 0.0 from -0.0, unlike
        // ==.
        return Double.compare(from, that.from) == 0 && Double.compare(to, that.to) == 0;
    }

    @Override
    public int hashCode() {
        // Built from the same bit patterns that equals compares, so equal ranges get equal hashes.
        long bits = Double.doubleToLongBits(from) * 31 + Double.doubleToLongBits(to);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "[" + from + ", " + to + "]";
    }
}
