package com.alvilin.ai.dtree;

import java.util.Collections;
import java.util.List;

/**
 * A leaf of a decision tree: the answer predicted for the data points that reach it, with how
 * many of them have that answer.
 */
public class LeafNode extends DtreeNode
{
    private static final long serialVersionUID = 1L;

    private final Object answer;
    private final int numDataPoints;
    private final int numCorrectDataPoints;

    /**
     * The counts are kept as given, unchecked; numCorrectDataPoints must not exceed numDataPoints
     * for the percentage to stay within 0..100.
     */
    public LeafNode(Object answer, int numDataPoints, int numCorrectDataPoints)
    {
        this.answer = answer;
        this.numDataPoints = numDataPoints;
        this.numCorrectDataPoints = numCorrectDataPoints;
    }

    public Object getAnswer()
    {
        return answer;
    }

    public String getSplitVariable()
    {
        return null;
    }

    public List<DtreeNode> getChildNodes()
    {
        // Immutable and shared; callers cannot add children to a leaf through it.
        return Collections.emptyList();
    }

    public int getNumDataPoints()
    {
        return numDataPoints;
    }

    public int getNumCorrectDataPoints()
    {
        return numCorrectDataPoints;
    }
}
