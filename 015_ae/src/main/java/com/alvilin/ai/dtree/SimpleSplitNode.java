/*
 * Holds a decision-tree split over a discrete variable as value/subtree pairs, and derives its
 * data-point totals from those subtrees rather than storing them. getChildNodes drops the values
 * for callers that walk the tree generically, while getChildren keeps them.
 */
package com.alvilin.ai.dtree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A split on a variable with discrete values: one child for each value.
 */
public class SimpleSplitNode extends DtreeNode
{
    private static final long serialVersionUID = 1L;

    private final String splitVariable;
    private final List<ChildNode> children;

    public SimpleSplitNode(String splitVariable, List<ChildNode> children)
    {
        this.splitVariable = splitVariable;
        // The list is copied, so later changes to the caller's list do not change this node's
        // children.
        this.children = new ArrayList<ChildNode>(children);
    }

    public String getSplitVariable()
    {
        return splitVariable;
    }

    /**
     * The values and their subtrees, as ChildNodes.
     */
    public List<ChildNode> getChildren()
    {
        return Collections.unmodifiableList(children);
    }

    public List<DtreeNode> getChildNodes()
    {
        List<DtreeNode> nodes = new ArrayList<DtreeNode>(children.size());
        for (ChildNode child : children)
            nodes.add(child.getNode());
        return nodes;
    }

    /**
     * Sums over the children recursively, so a split's counts always equal those of the leaves
     * below it. With no children the total is 0, and exceedsCertaintyPercentage then returns
     * false.
     */
    public int getNumDataPoints()
    {
        int n = 0;
        for (ChildNode child : children)
            n += child.getNode().getNumDataPoints();
        return n;
    }

    public int getNumCorrectDataPoints()
    {
        int n = 0;
        for (ChildNode child : children)
            n += child.getNode().getNumCorrectDataPoints();
        return n;
    }

    /**
     * One value of the split variable and the subtree for the data points with that value.
     */
    public static class ChildNode implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final Object value;
        private final DtreeNode node;

        public ChildNode(Object value, DtreeNode node)
        {
            this.value = value;
            this.node = node;
        }

        public Object getValue()
        {
            return value;
        }

        public DtreeNode getNode()
        {
            return node;
        }
    }
}
