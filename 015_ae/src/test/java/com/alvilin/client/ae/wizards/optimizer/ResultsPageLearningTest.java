package com.alvilin.client.ae.wizards.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.ai.dtree.ContinuousSplitNode;
import com.alvilin.ai.dtree.DtreeNode;
import com.alvilin.ai.dtree.LeafNode;
import com.alvilin.ai.dtree.SimpleSplitNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The results page learns a decision tree from the completions of the activity: at each node the
 * input variable with the best information gain is split on, until the answers are alike, nothing
 * separates them or the complexity level (the depth) is reached.
 */
public class ResultsPageLearningTest
{
    /**
     * Builds a tree over the points with "approved" as the answer and the given complexity level;
     * the inputs are the variables it may split on.
     */
    private static DtreeNode learn(List<Map<String, Object>> points, int depth, String... inputs) throws Exception
    {
        // the page's learner, as learnResults runs it over the collected data points
        Class<?> builder = Class.forName(ResultsPage.class.getName() + "$DtreeBuilder");
        // The builder is a private nested class reached by reflection, so renaming it or changing
        // these signatures fails here only at run time, not at compile time.
        Constructor<?> c = builder.getDeclaredConstructor(String.class, int.class);
        c.setAccessible(true);
        Method build = builder.getDeclaredMethod("build", List.class, List.class, int.class);
        build.setAccessible(true);
        return (DtreeNode) build.invoke(c.newInstance("approved", depth), points, Arrays.asList(inputs), 0);
    }

    private static Map<String, Object> point(String approved, String region, String color, double amount)
    {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("approved", approved);
        p.put("region", region);
        p.put("color", color);
        p.put("amount", Double.valueOf(amount));
        return p;
    }

    @Test
    public void splitsOnTheVariableWithTheBestGain() throws Exception
    {
        // region decides the answer; color only partly
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        points.add(point("yes", "north", "red", 1));
        points.add(point("yes", "north", "red", 1));
        points.add(point("yes", "north", "blue", 1));
        points.add(point("no", "south", "blue", 1));
        points.add(point("no", "south", "blue", 1));
        // Three yes and two no carry about 0.971 bits. Region leaves two pure groups and gains all
        // 0.971. Color leaves red pure and blue at 1 yes, 2 no (0.918 bits over 3 of 5 points), so
        // it gains about 0.420. Amount is the same everywhere and gains nothing. Color is listed
        // first so that the order of the inputs cannot decide.
        DtreeNode root = learn(points, 3, "color", "region", "amount");
        assertEquals("region", root.getSplitVariable());
        assertEquals(5, root.getNumDataPoints());
        // Both leaves are pure, so every point at the root is answered correctly.
        assertEquals(5, root.getNumCorrectDataPoints());
        for (SimpleSplitNode.ChildNode child : ((SimpleSplitNode) root).getChildren())
        {
            LeafNode leaf = (LeafNode) child.getNode();
            assertEquals("north".equals(child.getValue()) ? "yes" : "no", leaf.getAnswer());
        }
    }

    @Test
    public void numbersAreSplitAtAValueLessGoingLeft() throws Exception
    {
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        for (double amount : new double[] {10, 20, 30})
            points.add(point("yes", "north", "red", amount));
        for (double amount : new double[] {50, 60})
            points.add(point("no", "north", "red", amount));
        ContinuousSplitNode root = (ContinuousSplitNode) learn(points, 3, "amount");
        // The split value is the lowest amount of the upper group, not the midpoint 40; amounts
        // below it go to the less child.
        assertEquals(Double.valueOf(50), root.getSplitValue());
        assertEquals("yes", ((LeafNode) root.getLessChild()).getAnswer());
        assertEquals(3, root.getLessChild().getNumDataPoints());
        // The second child takes the amounts of 50 and more.
        assertEquals("no", ((LeafNode) root.getChildNodes().get(1)).getAnswer());
    }

    @Test
    public void stopsAtTheDepthOrWhenNothingSeparates() throws Exception
    {
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        points.add(point("yes", "north", "red", 1));
        points.add(point("no", "north", "red", 1));
        points.add(point("yes", "north", "red", 1));
        // nothing tells the answers apart: a leaf with the majority answer
        LeafNode leaf = (LeafNode) learn(points, 3, "region", "color", "amount");
        assertEquals("yes", leaf.getAnswer());
        assertEquals(2, leaf.getNumCorrectDataPoints());
        assertEquals(3, leaf.getNumDataPoints());
        // 2 of 3 is more than 60 percent but not more than 70
        assertTrue(leaf.exceedsCertaintyPercentage(60));
        assertFalse(leaf.exceedsCertaintyPercentage(70));

        points.add(point("no", "south", "red", 1));
        // With the south point, region now separates the answers, but a complexity level of 0
        // still allows no split; level 1 allows one.
        assertTrue(learn(points, 0, "region") instanceof LeafNode);
        assertEquals("region", learn(points, 1, "region").getSplitVariable());
    }
}
