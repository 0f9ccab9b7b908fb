package com.alvilin.ai.dtree;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a decision tree learned from data points: a split on a variable, or a leaf that
 * predicts an answer. Each node knows how many data points reached it and how many of those the
 * tree below it predicts correctly.
 */
public abstract class DtreeNode implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The variable the node splits on; null for a leaf.
     */
    public abstract String getSplitVariable();

    /**
     * The nodes below this one; empty for a leaf.
     */
    public abstract List<DtreeNode> getChildNodes();

    public abstract int getNumDataPoints();

    public abstract int getNumCorrectDataPoints();

    /**
     * True when more than the given percentage (0..100) of the data points that reached the node
     * are predicted correctly.
     */
    public boolean exceedsCertaintyPercentage(int percentage)
    {
        // No data points gives false instead of dividing by zero. 100.0 forces floating division,
        // and the comparison is strict: 9 of 10 correct is 90.0, which does not exceed 90.
        return getNumDataPoints() > 0 && 100.0 * getNumCorrectDataPoints() / getNumDataPoints() > percentage;
    }
}
