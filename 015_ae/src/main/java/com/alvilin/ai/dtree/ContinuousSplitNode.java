package com.alvilin.ai.dtree;

import java.util.Arrays;
import java.util.List;

/**
 * A split on a variable with ordered values at a split value: the data points below it go to the
 * less child, the others (equal or greater) to the second child.
 */
public class ContinuousSplitNode extends DtreeNode
{
    private static final long serialVersionUID = 1L;

    private final String splitVariable;
    private final Object splitValue;
    private final DtreeNode lessChild;
    private final DtreeNode greaterOrEqualChild;

    /**
     * The children are not checked; getNumDataPoints and getNumCorrectDataPoints dereference both,
     * so neither may be null.
     */
    public ContinuousSplitNode(String splitVariable, Object splitValue, DtreeNode lessChild, DtreeNode greaterOrEqualChild)
    {
        this.splitVariable = splitVariable;
        this.splitValue = splitValue;
        this.lessChild = lessChild;
        this.greaterOrEqualChild = greaterOrEqualChild;
    }

    public String getSplitVariable()
    {
        return splitVariable;
    }

    /**
     * The value the split is made at; a Comparable of the variable's type.
     */
    public Object getSplitValue()
    {
        return splitValue;
    }

    public DtreeNode getLessChild()
    {
        return lessChild;
    }

    public List<DtreeNode> getChildNodes()
    {
        // Always the less child first. The list is fixed-size: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(lessChild, greaterOrEqualChild);
    }

    public int getNumDataPoints()
    {
        // A split holds no counts of its own; e.g. 30 below and 12 at or above give 42.
        return lessChild.getNumDataPoints() + greaterOrEqualChild.getNumDataPoints();
    }

    public int getNumCorrectDataPoints()
    {
        return lessChild.getNumCorrectDataPoints() + greaterOrEqualChild.getNumCorrectDataPoints();
    }
}
